// Stand-in for Minecraft's RandomState, never read.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
