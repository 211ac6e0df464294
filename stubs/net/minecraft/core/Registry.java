// Stand-in for Minecraft's Registry, only as a type.
package net.minecraft.core;

public interface Registry<T> {
}
