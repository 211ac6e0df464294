// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final String name;
	private final Set<TagKey<Block>> tags;
	private final BlockState defaultState = new BlockState(this);

	@SafeVarargs
	public Block(String name, TagKey<Block>... tags) {
		this.name = name;
		this.tags = Set.of(tags);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	/**
	 * Tags fixed at construction here, unlike Minecraft's data-driven tags.
	 */
	public boolean isIn(TagKey<Block> tag) {
		return tags.contains(tag);
	}

	public String toString() {
		return name;
	}
}
