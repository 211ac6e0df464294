// Stand-in for Minecraft's NoiseBasedChunkGenerator: no surface rules, so buildSurface changes nothing.
package net.minecraft.world.level.levelgen;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;

public class NoiseBasedChunkGenerator {
	public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
	}
}
