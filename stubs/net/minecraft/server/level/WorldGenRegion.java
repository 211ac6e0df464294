// Stand-in for Minecraft's WorldGenRegion, never read.
package net.minecraft.server.level;

public class WorldGenRegion {
}
