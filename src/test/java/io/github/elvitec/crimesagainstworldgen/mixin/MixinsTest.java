package io.github.elvitec.crimesagainstworldgen.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import host.Example;
import host.VanillaBiomeRegistry;

import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;
import io.github.elvitec.crimesagainstworldgen.internal.AutomaticClimateMapper;
import io.github.elvitec.crimesagainstworldgen.internal.BiomeProjectionRegistry;


import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList.Preset;

import org.junit.jupiter.api.Test;

class MixinsTest {
	private static final VanillaBiomeRegistry BIOMES = new VanillaBiomeRegistry();

	private static Holder<Biome> biome(String path) {
		return BIOMES.get(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(path))).orElseThrow();
	}

	private static void registerOnOverworld(String id) {
		BiomeProjectionRegistry.register(BiomeProjectionTarget.OVERWORLD,
				Example.projection(id, AutomaticClimateMapper::create, 2));
	}

	@Test
	void overworldListGainsEachRegisteredBiomeAndNetherListStays() {
		MultiNoiseBiomeSourceParameterList overworld = new MultiNoiseBiomeSourceParameterList(Preset.OVERWORLD, BIOMES);
		MultiNoiseBiomeSourceParameterList nether = new MultiNoiseBiomeSourceParameterList(Preset.NETHER, BIOMES);
		int base = overworld.parameters().values().size();
		Climate.ParameterList<Holder<Biome>> netherParameters = nether.parameters();

		registerOnOverworld("minecraft:nether_wastes");
		Climate.ParameterList<Holder<Biome>> parameters = overworld.parameters();
		assertEquals(base + 2, parameters.values().size());
		assertEquals(biome("nether_wastes"), parameters.values().get(base).getSecond());
		assertSame(netherParameters, nether.parameters());

		registerOnOverworld("minecraft:the_end");
		assertEquals(base + 4, overworld.parameters().values().size());
	}
}
