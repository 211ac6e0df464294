/*
 * Rewrites blocks in a generated chunk so that areas whose biome classifies as Nether or End use
 * that dimension's materials. The chunk is walked one 4x4x4 biome cell at a time across its whole
 * build height, and cells classified NONE are skipped. In each remaining cell, every block is
 * checked and replaced when it is overworld base stone, or water or lava that does not fit the
 * dimension. One mutable position is reused for every lookup and write.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Converts the shared overworld base stone in a chunk to the terrain
 * implied by the vanilla biome represented at each 4x4x4 biome-grid cell.
 */
public final class VanillaDimensionTerrainAdapter {
    /**
     * These block states are fetched once and shared by every chunk.
     */
    private static final BlockState NETHERRACK = Blocks.NETHERRACK.defaultBlockState();
    private static final BlockState END_STONE = Blocks.END_STONE.defaultBlockState();
    private static final BlockState LAVA = Blocks.LAVA.defaultBlockState();
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private VanillaDimensionTerrainAdapter() {
    }

    public static void adapt(ChunkAccess chunk) {
        ChunkPos chunkPos = chunk.getPos();
        int minBlockX = chunkPos.getMinBlockX();
        int minBlockZ = chunkPos.getMinBlockZ();
        int minY = chunk.getMinBuildHeight();
        // Max build height is exclusive, so the top block is one below it.
        int maxY = chunk.getMaxBuildHeight() - 1;
        int minQuartX = QuartPos.fromBlock(minBlockX);
        int minQuartZ = QuartPos.fromBlock(minBlockZ);
        int minQuartY = QuartPos.fromBlock(minY);
        // For example, a build range of -64 to 319 gives quart rows -16 through 79.
        int maxQuartY = QuartPos.fromBlock(maxY);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // A chunk is 16 blocks wide, which is four cells on each horizontal axis; the chunk's
        // minimum block coordinates are multiples of 16, so the cells line up with block columns.
        for (int localQuartX = 0; localQuartX < 4; localQuartX++) {
            int quartX = minQuartX + localQuartX;
            int startX = minBlockX + localQuartX * 4;
            for (int localQuartZ = 0; localQuartZ < 4; localQuartZ++) {
                int quartZ = minQuartZ + localQuartZ;
                int startZ = minBlockZ + localQuartZ * 4;
                for (int quartY = minQuartY; quartY <= maxQuartY; quartY++) {
                    Holder<Biome> biome = chunk.getNoiseBiome(quartX, quartY, quartZ);
                    VanillaDimensionBiomeSupport.SourceDimension sourceDimension =
                            VanillaDimensionBiomeSupport.classify(biome);
                    if (sourceDimension == VanillaDimensionBiomeSupport.SourceDimension.NONE) {
                        continue;
                    }

                    // Clamps the cell to the chunk's build range so a partial top or bottom cell
                    // never writes outside it; for example, quart 79 covers 316 to 319.
                    int startY = Math.max(minY, QuartPos.toBlock(quartY));
                    int endY = Math.min(maxY, startY + 3);
                    adaptQuart(chunk, cursor, startX, startY, startZ, endY, sourceDimension);
                }
            }
        }
    }

    /**
     * Visits the 16 columns of one cell and writes only where adaptState returns a state, so
     * unchanged blocks are not rewritten.
     */
    private static void adaptQuart(
            ChunkAccess chunk,
            BlockPos.MutableBlockPos cursor,
            int startX,
            int startY,
            int startZ,
            int endY,
            VanillaDimensionBiomeSupport.SourceDimension sourceDimension
    ) {
        for (int x = startX; x < startX + 4; x++) {
            for (int z = startZ; z < startZ + 4; z++) {
                for (int y = startY; y <= endY; y++) {
                    cursor.set(x, y, z);
                    BlockState current = chunk.getBlockState(cursor);
                    BlockState replacement = adaptState(current, sourceDimension);
                    if (replacement != null) {
                        chunk.setBlockState(cursor, replacement, false);
                    }
                }
            }
        }
    }

    private static BlockState adaptState(
            BlockState current,
            VanillaDimensionBiomeSupport.SourceDimension sourceDimension
    ) {
        // Stone is checked first, so the fluid rules apply only to non-stone blocks; any dimension
        // other than NETHER that reaches here gets end stone.
        if (current.is(BlockTags.BASE_STONE_OVERWORLD)) {
            return sourceDimension == VanillaDimensionBiomeSupport.SourceDimension.NETHER
                    ? NETHERRACK
                    : END_STONE;
        }
        // Nether cells turn water into lava and leave existing lava as it is.
        if (sourceDimension == VanillaDimensionBiomeSupport.SourceDimension.NETHER && current.is(Blocks.WATER)) {
            return LAVA;
        }
        // End cells clear both fluids to air.
        if (sourceDimension == VanillaDimensionBiomeSupport.SourceDimension.END
                && (current.is(Blocks.WATER) || current.is(Blocks.LAVA))) {
            return AIR;
        }
        // Null tells adaptQuart to leave the block unchanged.
        return null;
    }
}
