/*
 * Swaps the overworld preset's climate parameter list for a projected list built by
 * ProjectionApplicator.append from the original parameters and the biome lookup captured at
 * construction. The parameters() hook compares a cached revision with BiomeProjectionRegistry's
 * overworld revision. On a match it returns the cached list; otherwise it rebuilds under a lock.
 * Other presets, and revision 0, fall through to the original list.
 */
package io.github.elvitec.crimesagainstworldgen.mixin;

import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;
import io.github.elvitec.crimesagainstworldgen.internal.BiomeProjectionRegistry;
import io.github.elvitec.crimesagainstworldgen.internal.ProjectionApplicator;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiNoiseBiomeSourceParameterList.class)
public abstract class MultiNoiseBiomeSourceParameterListMixin {
	@Shadow @Final private MultiNoiseBiomeSourceParameterList.Preset preset;
	@Shadow @Final private Climate.ParameterList<Holder<Biome>> parameters;

	/**
	 * Set by the constructor hook and passed to each rebuild.
	 */
	@Unique private HolderGetter<Biome> crimesAgainstWorldgen$biomes;
	@Unique private volatile Climate.ParameterList<Holder<Biome>> crimesAgainstWorldgen$projectedParameters;
	/**
	 * Starting at Long.MIN_VALUE means no registry revision counts as applied until a list has
	 * been built.
	 */
	@Unique private volatile long crimesAgainstWorldgen$appliedRevision = Long.MIN_VALUE;

	@Inject(
		method = "<init>(Lnet/minecraft/world/level/biome/MultiNoiseBiomeSourceParameterList$Preset;Lnet/minecraft/core/HolderGetter;)V",
		at = @At("RETURN")
	)
	private void crimesAgainstWorldgen$captureBiomeLookup(
		MultiNoiseBiomeSourceParameterList.Preset preset,
		HolderGetter<Biome> biomes,
		CallbackInfo callbackInfo
	) {
		this.crimesAgainstWorldgen$biomes = biomes;
	}

	@Inject(method = "parameters()Lnet/minecraft/world/level/biome/Climate$ParameterList;", at = @At("HEAD"), cancellable = true)
	private void crimesAgainstWorldgen$applyOverworldProjections(
		CallbackInfoReturnable<Climate.ParameterList<Holder<Biome>>> callbackInfo
	) {
		if (this.preset != MultiNoiseBiomeSourceParameterList.Preset.OVERWORLD) {
			return;
		}

		long revision = BiomeProjectionRegistry.revision(BiomeProjectionTarget.OVERWORLD);
		// Returning without setting a value leaves the call uncancelled, so the original
		// parameters are returned.
		if (revision == 0L) {
			return;
		}

		// Both volatile fields are read once into locals, so this lock-free check tests the same
		// pair of values it then returns.
		long appliedRevision = this.crimesAgainstWorldgen$appliedRevision;
		Climate.ParameterList<Holder<Biome>> projected = this.crimesAgainstWorldgen$projectedParameters;
		if (projected != null && appliedRevision == revision) {
			callbackInfo.setReturnValue(projected);
			return;
		}

		// Rebuild the projected list once per registry revision
		synchronized (this) {
			projected = this.crimesAgainstWorldgen$projectedParameters;
			// A second check, because another thread may have rebuilt the list while this one
			// waited for the lock.
			if (projected == null || this.crimesAgainstWorldgen$appliedRevision != revision) {
				projected = ProjectionApplicator.append(
					BiomeProjectionTarget.OVERWORLD,
					this.parameters,
					this.crimesAgainstWorldgen$biomes
				);
				// The list is stored before the revision that marks it as current, and read after it.
				this.crimesAgainstWorldgen$projectedParameters = projected;
				this.crimesAgainstWorldgen$appliedRevision = revision;
			}
		}

		// Setting the return value also cancels the original method body.
		callbackInfo.setReturnValue(projected);
	}
}
