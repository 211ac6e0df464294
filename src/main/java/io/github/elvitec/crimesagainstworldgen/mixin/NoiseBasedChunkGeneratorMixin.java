/*
 * Mixin into the noise chunk generator that hands the chunk to VanillaDimensionTerrainAdapter at
 * the very start of each buildSurface call. The adapter's changes are therefore in place before
 * the generator's own surface pass runs. The injection is not cancellable, so buildSurface always
 * continues afterwards. MixinsTest expects Nether and End biome cells to end up with their own
 * terrain blocks.
 */
package io.github.elvitec.crimesagainstworldgen.mixin;

import io.github.elvitec.crimesagainstworldgen.internal.VanillaDimensionTerrainAdapter;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorMixin {
	@Inject(method = "buildSurface(Lnet/minecraft/server/level/WorldGenRegion;Lnet/minecraft/world/level/StructureManager;Lnet/minecraft/world/level/levelgen/RandomState;Lnet/minecraft/world/level/chunk/ChunkAccess;)V", at = @At("HEAD"))
	private void crimesAgainstWorldgen$adaptTerrain(
		WorldGenRegion region,
		StructureManager structureManager,
		RandomState randomState,
		ChunkAccess chunk,
		CallbackInfo callbackInfo
	) {
		VanillaDimensionTerrainAdapter.adapt(chunk);
	}
}
