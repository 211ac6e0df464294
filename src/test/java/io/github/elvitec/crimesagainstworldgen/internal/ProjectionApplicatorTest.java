/*
 * Tests that ProjectionApplicator.append resolves single biomes and tags from
 * VanillaBiomeRegistry, places them through a ClimatePlacement and appends them to an empty base.
 * It also tests that AutomaticClimateMapper derives points from key, weight and path keywords.
 * Because the base is empty, every entry in a result comes from a projection, so the counts and
 * indices below count projected points only. Failing, empty, mod-gated and unresolvable
 * projections are each checked to drop only themselves.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;

import host.Example;
import host.VanillaBiomeRegistry;

import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;
import io.github.elvitec.crimesagainstworldgen.api.ClimatePlacement;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import org.junit.jupiter.api.Test;

class ProjectionApplicatorTest {
    private static final Climate.ParameterList<Holder<Biome>> BASE = new Climate.ParameterList<>(List.of());
    private static final ClimatePlacement AUTOMATIC = AutomaticClimateMapper::create;

    private static Climate.ParameterList<Holder<Biome>> append(String target, ClimatePlacement placement, String... ids) {
        // Each test passes its own target name because registrations persist in the static
        // registry for the whole JVM, and a shared target would mix tests.
        BiomeProjectionTarget projectionTarget = BiomeProjectionTarget.of(ResourceLocation.parse("test:" + target));
        for (String id : ids) {
            // Every projection here has weight 2, which the expected counts below read as two
            // points per biome.
            BiomeProjectionRegistry.register(projectionTarget, Example.projection(id, placement, 2));
        }
        return ProjectionApplicator.append(projectionTarget, BASE, new VanillaBiomeRegistry());
    }

    private static List<Climate.ParameterPoint> automatic(String path, int weight) {
        return AutomaticClimateMapper.create(
                ResourceKey.create(Registries.BIOME, ResourceLocation.parse("test:" + path)), new Biome(0.5F, true), weight);
    }

    private static Set<String> biomes(Climate.ParameterList<Holder<Biome>> list) {
        // orElseThrow holds because every holder from VanillaBiomeRegistry carries its key. The
        // set keeps each path once, so a biome with several points counts once.
        return list.values().stream().map(entry -> entry.getSecond().unwrapKey().orElseThrow().location().getPath())
                .collect(Collectors.toSet());
    }

    @Test
    void automaticPlacementFollowsKeyWeightAndKeywords() {
        // The same key, biome and weight must give equal points, so the mapper has to be
        // deterministic.
        assertEquals(automatic("meadow", 5), automatic("meadow", 5));
        // The weight sets the number of points: 5 gives five and 0 gives none.
        assertEquals(5, automatic("meadow", 5).size());
        assertTrue(automatic("meadow", 0).isEmpty());
        // Path keywords steer the point: a deep_ocean path must sit below quantized
        // continentalness -0.7, and a cave path must take depth 0.25 to 1.0.
        assertTrue(automatic("deep_ocean", 1).get(0).continentalness().max() < Climate.quantizeCoord(-0.7F));
        assertEquals(Climate.Parameter.span(0.25F, 1.0F), automatic("cave", 1).get(0).depth());
    }

    @Test
    void singleBiomeAndTagAreFoundAtTheirFirstPoints() {
        Climate.ParameterList<Holder<Biome>> list = append("found", AUTOMATIC, "minecraft:nether_wastes", "#minecraft:is_end");
        // One single biome plus the five members of is_end, each with two points: 6 × 2 = 12
        // entries.
        assertEquals(6 * 2, list.values().size());
        assertEquals(Set.of("nether_wastes", "the_end", "small_end_islands", "end_midlands", "end_highlands", "end_barrens"),
                biomes(list));
        // nether_wastes fills indices 0 and 1, so index 2 is the first point of the_end, the first
        // member of the tag.
        Pair<Climate.ParameterPoint, Holder<Biome>> tagged = list.values().get(2);
        // A lookup at the centre of that point must return the same biome, so no other entry may
        // win there.
        assertEquals(tagged.getSecond(), list.findValue(Example.centre(tagged.getFirst())));
    }

    @Test
    void failingOrEmptyPlacementDropsOnlyThatBiome() {
        // nether_wastes throws and crimson_forest gets no points. Both must vanish while the other
        // three tag members are still placed.
        ClimatePlacement placement = (key, biome, weight) -> switch (key.location().getPath()) {
            case "nether_wastes" -> throw new IllegalStateException("placement failed");
            case "crimson_forest" -> List.of();
            default -> AutomaticClimateMapper.create(key, biome, weight);
        };
        assertEquals(Set.of("soul_sand_valley", "warped_forest", "basalt_deltas"),
                biomes(append("placement", placement, "#minecraft:is_nether")));
    }

    @Test
    void projectionNeedingAnAbsentModIsSkipped() {
        // The text after @ is the required mod. no_such_mod is not loaded, so the_end is skipped;
        // crimesagainstworldgen is expected to count as loaded, so end_barrens stays.
        assertEquals(Set.of("end_barrens"), biomes(append("required", AUTOMATIC,
                "minecraft:the_end@no_such_mod", "minecraft:end_barrens@crimesagainstworldgen")));
    }

    @Test
    void missingBiomeAndTagLeaveTheBaseListItself() {
        // When nothing resolves, append must hand back the base list object itself rather than a
        // new list.
        assertSame(BASE, append("missing", AUTOMATIC, "minecraft:no_such_biome", "#minecraft:no_such_tag"));
    }
}
