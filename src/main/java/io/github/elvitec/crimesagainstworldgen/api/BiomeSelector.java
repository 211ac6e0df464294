package io.github.elvitec.crimesagainstworldgen.api;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** Chooses the biomes of a projection: one biome, or every biome of a tag. */
public interface BiomeSelector {
    record Single(ResourceKey<Biome> biome) implements BiomeSelector {
    }

    record Tagged(TagKey<Biome> tag) implements BiomeSelector {
    }
}
