// Example host: loads the mod, registers a projection per argument as another mod would, then builds the
// overworld climate list and one chunk as the game would, and prints them.
package host;

import com.mojang.datafixers.util.Pair;

import io.github.elvitec.crimesagainstworldgen.api.BiomeProjection;
import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;
import io.github.elvitec.crimesagainstworldgen.api.BiomeSelector;
import io.github.elvitec.crimesagainstworldgen.api.ClimatePlacement;
import io.github.elvitec.crimesagainstworldgen.internal.AutomaticClimateMapper;
import io.github.elvitec.crimesagainstworldgen.internal.BiomeProjectionRegistry;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public final class Example {
	private static final int DEFAULT_WEIGHT = 4;
	private static final int MIN_Y = -64;
	private static final int SEA_LEVEL = 63;

	public static void main(String[] args) throws Exception {
		ModLoader.load();
		VanillaBiomeRegistry biomes = new VanillaBiomeRegistry();
		MultiNoiseBiomeSourceParameterList.Preset overworld = MultiNoiseBiomeSourceParameterList.Preset.OVERWORLD;
		int baseEntries = new MultiNoiseBiomeSourceParameterList(overworld, biomes).parameters().values().size();

		List<String> arguments = new ArrayList<>(List.of(args));
		int weight = !arguments.isEmpty() && arguments.get(0).matches("\\d+")
				? Integer.parseInt(arguments.remove(0)) : DEFAULT_WEIGHT;
		for (String argument : arguments) {
			BiomeProjectionRegistry.register(BiomeProjectionTarget.OVERWORLD,
					projection(argument, AutomaticClimateMapper::create, weight));
		}

		Climate.ParameterList<Holder<Biome>> parameters = new MultiNoiseBiomeSourceParameterList(overworld, biomes).parameters();
		List<Pair<Climate.ParameterPoint, Holder<Biome>>> values = parameters.values();
		System.out.println("Overworld climate entries: " + values.size() + " (" + baseEntries + " base)");
		Set<Holder<Biome>> shown = new HashSet<>();
		for (Pair<Climate.ParameterPoint, Holder<Biome>> entry : values.subList(baseEntries, values.size())) {
			if (shown.add(entry.getSecond())) {
				System.out.println(name(entry.getSecond()) + " -> found at its first point: "
						+ name(parameters.findValue(centre(entry.getFirst()))));
			}
		}

		// Column i takes the biome found at the centre of entry i; stone, then water up to the sea.
		ChunkAccess chunk = new ChunkAccess(new ChunkPos(0, 0), MIN_Y, 384, (x, y, z) ->
				parameters.findValue(centre(values.get(Math.floorMod(x * 4 + z, values.size())).getFirst())));
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		// Fills the terrain by hand where the game would use noise. It writes 256 × 127 blocks:
		// stone below index 256 × 111, that is y −64 to 46, then water for y 47 to 62.
		for (int index = 0; index < 256 * (SEA_LEVEL - MIN_Y); index++) {
			chunk.setBlockState(cursor.set(index & 15, MIN_Y + index / 256, index / 16 & 15),
					(index < 256 * (SEA_LEVEL - 16 - MIN_Y) ? Blocks.STONE : Blocks.WATER).defaultBlockState(), false);
		}
		// Called directly with a newly constructed region, structure manager and random state
		// rather than through the game's chunk pipeline; the woven handler reads only the chunk.
		new NoiseBasedChunkGenerator().buildSurface(new WorldGenRegion(), new StructureManager(), new RandomState(), chunk);
		Map<String, Integer> counts = new TreeMap<>();
		for (int index = 0; index < 256 * 384; index++) {
			counts.merge(chunk.getBlockState(cursor.set(index & 15, MIN_Y + index / 256, index / 16 & 15)).getBlock().toString(),
					1, Integer::sum);
		}
		System.out.println("Chunk blocks: " + counts);
	}

	/** A projection of [#]namespace:path[@modid]: a biome, or with # a tag. */
	public static BiomeProjection projection(String argument, ClimatePlacement placement, int weight) {
		String[] parts = argument.split("@", 2);
		BiomeSelector selector = parts[0].startsWith("#")
				? new BiomeSelector.Tagged(TagKey.create(Registries.BIOME, ResourceLocation.parse(parts[0].substring(1))))
				: new BiomeSelector.Single(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(parts[0])));
		return new BiomeProjection(selector, placement, weight, parts.length > 1 ? parts[1] : null);
	}

	public static Climate.TargetPoint centre(Climate.ParameterPoint point) {
		return new Climate.TargetPoint(middle(point.temperature()), middle(point.humidity()),
				middle(point.continentalness()), middle(point.erosion()), middle(point.depth()), middle(point.weirdness()));
	}

	private static long middle(Climate.Parameter parameter) {
		return (parameter.min() + parameter.max()) / 2;
	}

	private static ResourceLocation name(Holder<Biome> biome) {
		return biome.unwrapKey().orElseThrow().location();
	}
}
