package io.github.elvitec.crimesagainstworldgen.api;

/**
 * One biome or biome tag to project into a target, placed by a climate placement. A required mod,
 * when given, must be loaded for the projection to apply.
 */
public record BiomeProjection(BiomeSelector selector, ClimatePlacement placement, int weight, String requiredMod) {
    public boolean hasRequiredMod() {
        return requiredMod != null;
    }
}
