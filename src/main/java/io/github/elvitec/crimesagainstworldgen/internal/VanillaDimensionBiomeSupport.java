/*
 * Tells whether a biome is one of the five vanilla Nether or five vanilla End biomes by comparing
 * its full namespaced id against two fixed sets. Anything else gives NONE, and the holder form
 * also gives NONE when the holder carries no key.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class VanillaDimensionBiomeSupport {
    private static final Set<String> NETHER_BIOMES = Set.of(
            "minecraft:nether_wastes", "minecraft:soul_sand_valley", "minecraft:crimson_forest",
            "minecraft:warped_forest", "minecraft:basalt_deltas");
    private static final Set<String> END_BIOMES = Set.of(
            "minecraft:the_end", "minecraft:small_end_islands", "minecraft:end_midlands",
            "minecraft:end_highlands", "minecraft:end_barrens");

    public enum SourceDimension { NONE, NETHER, END }

    private VanillaDimensionBiomeSupport() {
    }

    public static SourceDimension classify(ResourceKey<Biome> key) {
        // The id includes its namespace, so minecraft:basalt_deltas gives NETHER while
        // test:basalt_deltas gives NONE.
        String id = key.location().toString();
        if (NETHER_BIOMES.contains(id)) {
            return SourceDimension.NETHER;
        }
        return END_BIOMES.contains(id) ? SourceDimension.END : SourceDimension.NONE;
    }

    public static SourceDimension classify(Holder<Biome> holder) {
        return holder.unwrapKey().map(VanillaDimensionBiomeSupport::classify).orElse(SourceDimension.NONE);
    }
}
