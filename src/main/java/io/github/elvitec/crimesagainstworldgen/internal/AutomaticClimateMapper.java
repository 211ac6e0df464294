/*
 * Derives a deterministic list of climate parameter points for one biome from its registry path,
 * base temperature and precipitation flag. A random source seeded only from the biome's full
 * location string draws erosion and weirdness, then keyword substrings in the path push each axis
 * toward fixed values, and one point per unit of weight is jittered around that center and widened
 * into narrow bands. Every draw comes from the same seeded sequence, so the order of draws fixes
 * the output, and reordering them changes every point.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SplittableRandom;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/** Derives deterministic climate boxes from a biome registry key and lightweight biome metadata. */
public final class AutomaticClimateMapper {
    private AutomaticClimateMapper() {
    }

    /**
     * A weight of zero yields an empty list, a negative weight makes the ArrayList constructor
     * throw, and the returned list is unmodifiable.
     */
    public static List<Climate.ParameterPoint> create(ResourceKey<Biome> biomeKey, Biome biome, int weight) {
        String path = biomeKey.location().getPath().toLowerCase(Locale.ROOT);
        // The seed depends only on the location string, so a given key yields the same draws on
        // every run.
        long seed = mix64(biomeKey.location().toString().hashCode() * 0x9E3779B97F4A7C15L);
        SplittableRandom random = new SplittableRandom(seed);

        // Maps base temperature so that 0.5 lands at 0; for example, 2.0 gives (2.0 - 0.5) / 1.5 =
        // 1.0, clamped to 0.9, and 0.8 gives 0.2.
        float temperature = clamp((biome.getBaseTemperature() - 0.5F) / 1.5F, -0.9F, 0.9F);
        float humidity = biome.hasPrecipitation() ? 0.35F : -0.4F;
        float continentalness = 0.25F;
        // Erosion and weirdness are drawn before the keyword checks, so the number of draws stays
        // the same whichever keywords match.
        float erosion = randomBetween(random, -0.25F, 0.35F);
        float depth = 0.0F;
        float weirdness = randomBetween(random, -0.65F, 0.65F);

        // Checks are substring matches on the lower-cased path, and the temperature and humidity
        // chains are separate, so a path containing "desert" is made both hot and dry.
        if (containsAny(path, "frozen", "snow", "ice", "glacier", "cold")) {
            temperature = Math.min(temperature, -0.65F);
        } else if (containsAny(path, "desert", "volcan", "inferno", "scorch", "nether", "lava", "hot")) {
            temperature = Math.max(temperature, 0.70F);
        }

        if (containsAny(path, "jungle", "rain", "lush", "swamp", "marsh", "mangrove", "wet")) {
            humidity = Math.max(humidity, 0.70F);
        } else if (containsAny(path, "dry", "arid", "barren", "waste", "desert", "badland")) {
            humidity = Math.min(humidity, -0.65F);
        }

        // "deep_ocean" is tested before "ocean" because any path containing it also contains
        // "ocean" and would otherwise get the shallower -0.45.
        if (containsAny(path, "deep_ocean", "deep_sea")) {
            continentalness = -0.80F;
        } else if (containsAny(path, "ocean", "sea")) {
            continentalness = -0.45F;
        } else if (containsAny(path, "beach", "coast", "shore")) {
            continentalness = -0.15F;
        } else if (containsAny(path, "island", "end", "void", "sky")) {
            continentalness = 0.55F;
        }

        if (containsAny(path, "mountain", "peak", "highland", "cliff")) {
            erosion = -0.65F;
            weirdness = Math.max(weirdness, 0.55F);
        } else if (containsAny(path, "plains", "flat", "meadow")) {
            erosion = 0.45F;
        } else if (containsAny(path, "valley")) {
            weirdness = -0.75F;
        }

        boolean underground = containsAny(path, "cave", "cavern", "underground", "subterranean", "deep_dark");
        if (underground) {
            continentalness = Math.max(continentalness, 0.15F);
            depth = 0.80F;
        }

        List<Climate.ParameterPoint> points = new ArrayList<>(weight);
        for (int index = 0; index < weight; index++) {
            // Index 0 uses zero spread, so the first point sits exactly on the center. Later
            // spreads grow by 0.015 per index, for example 0.095 at index 1 and 0.23 at index 10,
            // and cap at 0.34 from index 18.
            float spread = index == 0 ? 0.0F : Math.min(0.34F, 0.08F + index * 0.015F);
            float pointTemperature = jitter(random, temperature, spread);
            float pointHumidity = jitter(random, humidity, spread);
            // Continentalness varies less than the other axes, at 65 percent of the spread.
            float pointContinentalness = jitter(random, continentalness, spread * 0.65F);
            float pointErosion = jitter(random, erosion, spread);
            float pointWeirdness = jitter(random, weirdness, spread);
            Climate.Parameter depthParameter = underground
                    ? Climate.Parameter.span(0.25F, 1.0F)
                    : Climate.Parameter.point(0.0F);
            points.add(Climate.parameters(
                    band(pointTemperature, 0.045F),
                    band(pointHumidity, 0.045F),
                    band(pointContinentalness, 0.040F),
                    band(pointErosion, 0.045F),
                    depthParameter,
                    band(pointWeirdness, 0.045F),
                    0.0F
            ));
        }
        return List.copyOf(points);
    }

    /**
     * Turns a center into a span of width 2 × radius, clipped to [-1, 1]; for example, center 0.93
     * with radius 0.045 gives 0.885 to 0.975.
     */
    private static Climate.Parameter band(float center, float radius) {
        return Climate.Parameter.span(
                clamp(center - radius, -1.0F, 1.0F),
                clamp(center + radius, -1.0F, 1.0F)
        );
    }

    private static float jitter(SplittableRandom random, float center, float radius) {
        // Every band center comes from here and the largest band radius is 0.045, so spans stay
        // within ±0.995 and the clip in band never takes effect.
        return clamp(center + randomBetween(random, -radius, radius), -0.95F, 0.95F);
    }

    private static float randomBetween(SplittableRandom random, float min, float max) {
        // nextDouble lies in [0, 1), so the result lies in [min, max); with min and max both 0 it
        // returns 0 but still consumes a draw.
        return min + (float) random.nextDouble() * (max - min);
    }

    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Spreads the bits of the multiplied hash through shift, xor and multiply rounds before the
     * result seeds the random source.
     */
    private static long mix64(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}
