/*
 * Callback that turns one biome's key, value and weight into the climate points at which that
 * biome is placed.
 */
package io.github.elvitec.crimesagainstworldgen.api;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

@FunctionalInterface
public interface ClimatePlacement {
    List<Climate.ParameterPoint> create(ResourceKey<Biome> biomeKey, Biome biome, int weight);
}
