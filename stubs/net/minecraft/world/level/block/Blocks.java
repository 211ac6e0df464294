// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

/**
 * Only eight blocks here; tags beyond base stone are absent.
 */
public final class Blocks {
	public static final Block AIR = new Block("air");
	public static final Block STONE = new Block("stone", BlockTags.BASE_STONE_OVERWORLD);
	public static final Block DEEPSLATE = new Block("deepslate", BlockTags.BASE_STONE_OVERWORLD);
	public static final Block DIRT = new Block("dirt");
	public static final Block WATER = new Block("water");
	public static final Block LAVA = new Block("lava");
	public static final Block NETHERRACK = new Block("netherrack");
	public static final Block END_STONE = new Block("end_stone");
}
