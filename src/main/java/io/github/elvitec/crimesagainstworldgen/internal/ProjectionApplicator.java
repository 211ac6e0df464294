/*
 * Turns the projection declarations registered for one target into resolved biome entries, and
 * wraps a climate parameter list with them when any exist. A declaration is skipped when its
 * required mod is absent; otherwise its selector is expanded against the biome lookup into
 * concrete holders, and each holder's placement produces climate points. A failure or an empty
 * result drops just that biome, with a log line. Missing biomes and tags are warned about once per
 * description for the life of the process, through a shared concurrent set.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import dev.architectury.platform.Platform;

import io.github.elvitec.crimesagainstworldgen.CrimesAgainstWorldgen;
import io.github.elvitec.crimesagainstworldgen.api.BiomeProjection;
import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;
import io.github.elvitec.crimesagainstworldgen.api.BiomeSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/** Resolves projection declarations and appends projected entries to live climate sources. */
public final class ProjectionApplicator {
    /**
     * Holds the descriptions already warned about. It is static and never cleared here, so later
     * resolves of the same missing entry stay quiet, and being concurrent lets parallel resolves
     * share it.
     */
    private static final Set<String> REPORTED_MISSING = ConcurrentHashMap.newKeySet();

    private ProjectionApplicator() {
    }

    /**
     * Returns base itself when nothing resolves, and otherwise a new list built from the target,
     * base and the resolved set.
     */
    public static Climate.ParameterList<Holder<Biome>> append(
            BiomeProjectionTarget target,
            Climate.ParameterList<Holder<Biome>> base,
            HolderGetter<Biome> biomes
    ) {
        ResolvedProjectionSet resolved = resolve(target, biomes);
        return resolved.isEmpty() ? base : new ProjectedClimateParameterList(target, base, resolved);
    }

    public static ResolvedProjectionSet resolve(BiomeProjectionTarget target, HolderGetter<Biome> biomes) {
        List<BiomeProjection> registrations = BiomeProjectionRegistry.registrations(target);
        if (registrations.isEmpty()) {
            return ResolvedProjectionSet.EMPTY;
        }

        List<ResolvedBiomeProjection> resolved = new ArrayList<>();
        int climateEntries = 0;
        // A biome chosen by more than one declaration, or by both a tag and a single key, gets one
        // resolved entry per match, because no duplicates are removed.
        for (BiomeProjection projection : registrations) {
            if (projection.hasRequiredMod() && !Platform.isModLoaded(projection.requiredMod())) {
                continue;
            }
            for (Holder.Reference<Biome> holder : resolve(projection.selector(), biomes)) {
                ResourceKey<Biome> key = holder.key();
                List<Climate.ParameterPoint> points;
                try {
                    // Copying fixes the points in an unmodifiable list; a null result throws a
                    // runtime exception here, which is logged below.
                    points = List.copyOf(projection.placement().create(key, holder.value(), projection.weight()));
                } catch (RuntimeException exception) {
                    CrimesAgainstWorldgen.LOGGER.error("Failed to calculate climate placement for {}", key.location(), exception);
                    continue;
                }
                if (points.isEmpty()) {
                    CrimesAgainstWorldgen.LOGGER.warn(
                            "Skipping projected biome {} because its climate placement produced no points",
                            key.location());
                    continue;
                }
                // Uses the same formula as the seed in AutomaticClimateMapper, so the salt equals
                // the seed that mapper uses for this key.
                long salt = mix64(key.location().toString().hashCode() * 0x9E3779B97F4A7C15L);
                resolved.add(new ResolvedBiomeProjection(
                        holder,
                        points,
                        projection.weight(),
                        salt,
                        VanillaDimensionBiomeSupport.classify(key)
                ));
                // Counts points, not biomes, for the log line below; for example, two biomes of
                // weight 3 under the automatic mapper give 6 entries.
                climateEntries += points.size();
            }
        }
        if (resolved.isEmpty()) {
            return ResolvedProjectionSet.EMPTY;
        }

        CrimesAgainstWorldgen.LOGGER.info(
                "Activated {} projected biomes with {} climate entries for projection target {}",
                resolved.size(),
                climateEntries,
                target.id()
        );
        return new ResolvedProjectionSet(resolved);
    }

    /**
     * A single key resolves to at most one holder. Any selector that is not Single is cast to
     * Tagged, so another selector type throws ClassCastException.
     */
    private static List<Holder.Reference<Biome>> resolve(BiomeSelector selector, HolderGetter<Biome> biomes) {
        if (selector instanceof BiomeSelector.Single single) {
            Optional<Holder.Reference<Biome>> holder = biomes.get(single.biome());
            if (holder.isEmpty()) {
                reportMissing("biome " + single.biome().location());
                return List.of();
            }
            return List.of(holder.get());
        }

        BiomeSelector.Tagged tagged = (BiomeSelector.Tagged) selector;
        Optional<HolderSet.Named<Biome>> holders;
        // Looking up an unbound tag can throw IllegalStateException, which is handled like a
        // missing tag.
        try {
            holders = biomes.get(tagged.tag());
        } catch (IllegalStateException exception) {
            reportMissing("unbound biome tag " + tagged.tag().location());
            return List.of();
        }
        if (holders.isEmpty()) {
            reportMissing("biome tag " + tagged.tag().location());
            return List.of();
        }
        // Streaming the named set can also throw for an unbound tag, so it is guarded again, and
        // holders that are not references are dropped.
        try {
            return holders.get().stream()
                    .filter(Holder.Reference.class::isInstance)
                    .map(holder -> (Holder.Reference<Biome>) holder)
                    .toList();
        } catch (IllegalStateException exception) {
            reportMissing("unbound biome tag " + tagged.tag().location());
            return List.of();
        }
    }

    private static void reportMissing(String description) {
        // Set.add returns false for a description already seen, which limits each warning to one.
        if (REPORTED_MISSING.add(description)) {
            CrimesAgainstWorldgen.LOGGER.warn("Skipping missing or unavailable {}", description);
        }
    }

    /**
     * Identical to the mixer in AutomaticClimateMapper; changing one without the other breaks the
     * equality of salt and seed.
     */
    private static long mix64(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}
