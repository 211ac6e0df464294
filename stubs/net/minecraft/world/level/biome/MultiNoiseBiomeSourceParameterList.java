// Stand-in for Minecraft's MultiNoiseBiomeSourceParameterList, with a small base list per preset.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MultiNoiseBiomeSourceParameterList {
	private final Preset preset;
	private final Climate.ParameterList<Holder<Biome>> parameters;

	public MultiNoiseBiomeSourceParameterList(Preset preset, HolderGetter<Biome> biomes) {
		this.preset = preset;
		// Each preset maps only these biomes, at temperatures -0.8 upward in 0.4 steps, other
		// parameters zero, unlike Minecraft's full tables.
		List<String> names = preset == Preset.OVERWORLD ? List.of("snowy_plains", "plains", "ocean", "desert")
				: List.of("basalt_deltas", "soul_sand_valley", "nether_wastes", "warped_forest", "crimson_forest");
		Climate.Parameter zero = Climate.Parameter.point(0.0F);
		List<Pair<Climate.ParameterPoint, Holder<Biome>>> values = new ArrayList<>();
		for (String name : names) {
			Climate.Parameter temperature = Climate.Parameter.point(values.size() * 0.4F - 0.8F);
			values.add(Pair.of(Climate.parameters(temperature, zero, zero, zero, zero, zero, 0.0F),
					biomes.get(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name))).orElseThrow()));
		}
		this.parameters = new Climate.ParameterList<>(values);
	}

	public Climate.ParameterList<Holder<Biome>> parameters() {
		return parameters;
	}

	public enum Preset { OVERWORLD, NETHER }
}
