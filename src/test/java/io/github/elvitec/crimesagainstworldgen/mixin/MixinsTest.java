/*
 * Checks the woven behaviour end to end through game classes. The overview list from
 * MultiNoiseBiomeSourceParameterList must gain the registered projections while the nether list is
 * left alone. buildSurface must reshape the terrain of Nether and End cells. The tests rely on
 * LoadModsOnLaunch having woven the targets before these classes load.
 */
package io.github.elvitec.crimesagainstworldgen.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import host.Example;
import host.VanillaBiomeRegistry;

import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;
import io.github.elvitec.crimesagainstworldgen.internal.AutomaticClimateMapper;
import io.github.elvitec.crimesagainstworldgen.internal.BiomeProjectionRegistry;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList.Preset;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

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
		// The base size is measured before this test registers anything, so later counts are
		// relative and unaffected by overworld registrations made earlier in the same JVM.
		int base = overworld.parameters().values().size();
		Climate.ParameterList<Holder<Biome>> netherParameters = nether.parameters();

		registerOnOverworld("minecraft:nether_wastes");
		Climate.ParameterList<Holder<Biome>> parameters = overworld.parameters();
		// Weight 2 with the automatic mapper gives two points, appended after the base entries, so
		// the first new entry sits at index base.
		assertEquals(base + 2, parameters.values().size());
		assertEquals(biome("nether_wastes"), parameters.values().get(base).getSecond());
		// Registering on the overworld must not rebuild the nether list: the very same object must
		// come back.
		assertSame(netherParameters, nether.parameters());

		registerOnOverworld("minecraft:the_end");
		// The second registration must appear on the next call, so the overworld list is rebuilt
		// rather than kept from the first call: base + 2 × 2.
		assertEquals(base + 4, overworld.parameters().values().size());
	}

	@Test
	void buildSurfaceGivesNetherAndEndCellsTheirTerrain() {
		List<Holder<Biome>> cells = List.of(biome("nether_wastes"), biome("the_end"), biome("plains"));
		// The chunk is 16 high from y 0. The biome callback gives nether_wastes for x 0, the_end
		// for x 1 and plains for 2 and above.
		ChunkAccess chunk = new ChunkAccess(new ChunkPos(0, 0), 0, 16, (x, y, z) -> cells.get(Math.min(x, 2)));
		List<Block> layers = List.of(Blocks.STONE, Blocks.DEEPSLATE, Blocks.DIRT, Blocks.WATER);
		// Fills x 0 to 15 at z 0 with four layers: y 0 stone, 1 deepslate, 2 dirt, 3 water. For
		// example, index 13 gives x 3, y 1, deepslate.
		for (int index = 0; index < 16 * 4; index++) {
			chunk.setBlockState(new BlockPos(index / 4, index % 4, 0), layers.get(index % 4).defaultBlockState(), false);
		}

		// The injected handler reads only the chunk, so the region, structure manager and random
		// state can be null here.
		new NoiseBasedChunkGenerator().buildSurface(null, null, null, chunk);

		// Columns x 0, 4 and 8 are read, and the expectations tie them to nether_wastes, the_end
		// and plains. Stone and deepslate become netherrack or end stone, dirt is kept, and water
		// becomes lava or air. The plains column stays unchanged.
		assertEquals(List.of(Blocks.NETHERRACK, Blocks.NETHERRACK, Blocks.DIRT, Blocks.LAVA,
						Blocks.END_STONE, Blocks.END_STONE, Blocks.DIRT, Blocks.AIR,
						Blocks.STONE, Blocks.DEEPSLATE, Blocks.DIRT, Blocks.WATER),
				IntStream.range(0, 12).mapToObj(index -> chunk.getBlockState(new BlockPos(index / 4 * 4, index % 4, 0)).getBlock())
						.toList());
	}
}
