// Stand-in for Minecraft's ChunkAccess: the blocks of one chunk; a resolver gives each cell's biome.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
	private final ChunkPos pos;
	private final int minY;
	private final BlockState[] blocks;
	private final BiomeResolver biomes;

	public ChunkAccess(ChunkPos pos, int minY, int height, BiomeResolver biomes) {
		this.pos = pos;
		this.minY = minY;
		this.blocks = new BlockState[16 * 16 * height];
		this.biomes = biomes;
		Arrays.fill(blocks, Blocks.AIR.defaultBlockState());
	}

	public ChunkPos getPos() {
		return pos;
	}

	public int getMinBuildHeight() {
		return minY;
	}

	public int getMaxBuildHeight() {
		return minY + blocks.length / 256;
	}

	/**
	 * Out-of-height Y throws here; Minecraft's chunk gives void air.
	 */
	public BlockState getBlockState(BlockPos pos) {
		return blocks[index(pos)];
	}

	/**
	 * isMoving is ignored and no previous state is returned, unlike Minecraft.
	 */
	public void setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
		blocks[index(pos)] = state;
	}

	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
		return biomes.getNoiseBiome(quartX, quartY, quartZ);
	}

	private int index(BlockPos pos) {
		return ((pos.getY() - minY) * 16 + (pos.getZ() & 15)) * 16 + (pos.getX() & 15);
	}
}
