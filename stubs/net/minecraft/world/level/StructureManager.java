// Stand-in for Minecraft's StructureManager, never read.
package net.minecraft.world.level;

public class StructureManager {
}
