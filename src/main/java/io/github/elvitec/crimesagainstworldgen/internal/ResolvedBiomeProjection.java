/*
 * Outcome of resolving one projection to a concrete biome: its registry holder, computed climate
 * points, weight, salt and the vanilla dimension the biome belongs to.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public record ResolvedBiomeProjection(
        Holder.Reference<Biome> holder,
        List<Climate.ParameterPoint> points,
        int weight,
        long salt,
        VanillaDimensionBiomeSupport.SourceDimension sourceDimension
) {
}
