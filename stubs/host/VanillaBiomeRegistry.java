// Stand-in for the game's vanilla biome registry, with the minecraft:is_nether and is_end tags.
package host;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class VanillaBiomeRegistry implements HolderGetter<Biome> {
	private final Map<ResourceKey<Biome>, Holder.Reference<Biome>> biomes = new HashMap<>();
	private final Map<TagKey<Biome>, HolderSet.Named<Biome>> tags = new HashMap<>();

	/**
	 * Holds only these 14 biomes and two tags, where the game registers every vanilla biome, so
	 * get gives empty for any other key or tag.
	 */
	public VanillaBiomeRegistry() {
		add("plains", 0.8F, true);
		add("desert", 2.0F, false);
		add("ocean", 0.5F, true);
		add("snowy_plains", 0.0F, true);
		tag("is_nether", 2.0F, "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas");
		tag("is_end", 0.5F, "the_end", "small_end_islands", "end_midlands", "end_highlands", "end_barrens");
	}

	private Holder.Reference<Biome> add(String name, float temperature, boolean precipitation) {
		ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
		Holder.Reference<Biome> holder = new Holder.Reference<>(key, new Biome(temperature, precipitation));
		biomes.put(key, holder);
		return holder;
	}

	private void tag(String name, float temperature, String... members) {
		TagKey<Biome> tag = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
		tags.put(tag, new HolderSet.Named<>(
				Stream.of(members).<Holder<Biome>>map(member -> add(member, temperature, false)).toList()));
	}

	public Optional<Holder.Reference<Biome>> get(ResourceKey<Biome> key) {
		return Optional.ofNullable(biomes.get(key));
	}

	public Optional<HolderSet.Named<Biome>> get(TagKey<Biome> tag) {
		return Optional.ofNullable(tags.get(tag));
	}
}
