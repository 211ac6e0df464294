/*
 * Builds a climate list that keeps every base entry at its original index. After them it appends,
 * in projection order, one entry for each climate point of each resolved projection, paired with
 * that projection's biome holder. A projection with two points adds two entries and one with no
 * points adds none, so an empty set yields just the base entries in a new list.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import com.mojang.datafixers.util.Pair;

import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/** A target's base climate entries followed by every projected biome's points. */
public final class ProjectedClimateParameterList extends Climate.ParameterList<Holder<Biome>> {
    public ProjectedClimateParameterList(
            BiomeProjectionTarget target,
            Climate.ParameterList<Holder<Biome>> base,
            ResolvedProjectionSet resolved
    ) {
        super(Stream.concat(
                base.values().stream(),
                resolved.projections().stream().flatMap(projection -> projection.points().stream()
                        .map(point -> Pair.<Climate.ParameterPoint, Holder<Biome>>of(point, projection.holder())))
        ).toList());
    }
}
