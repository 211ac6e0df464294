package io.github.elvitec.crimesagainstworldgen.api;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Identifies a climate parameter list into which biome entries can be projected.
 */
public record BiomeProjectionTarget(ResourceLocation id) {
    /** The overworld climate list. */
    public static final BiomeProjectionTarget OVERWORLD =
            new BiomeProjectionTarget(ResourceLocation.withDefaultNamespace("overworld"));

    /**
     * Rejects a null id, so every target, including one built through of, carries an id.
     */
    public BiomeProjectionTarget {
        Objects.requireNonNull(id, "id");
    }

    public static BiomeProjectionTarget of(ResourceLocation id) {
        return new BiomeProjectionTarget(id);
    }
}
