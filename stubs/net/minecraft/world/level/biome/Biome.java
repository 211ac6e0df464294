// Stand-in for Minecraft's Biome: only the climate facts the mod reads.
package net.minecraft.world.level.biome;

public record Biome(float temperature, boolean precipitation) {
	public float getBaseTemperature() {
		return temperature;
	}

	public boolean hasPrecipitation() {
		return precipitation;
	}
}
