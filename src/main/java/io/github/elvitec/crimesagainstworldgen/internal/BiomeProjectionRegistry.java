/*
 * Keeps each target's projections in registration order behind one class-wide lock. Readers get an
 * unmodifiable snapshot, so later registrations leave lists already returned unchanged. Nothing
 * here removes an entry.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import io.github.elvitec.crimesagainstworldgen.api.BiomeProjection;
import io.github.elvitec.crimesagainstworldgen.api.BiomeProjectionTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BiomeProjectionRegistry {
    private static final Map<BiomeProjectionTarget, List<BiomeProjection>> REGISTRATIONS = new HashMap<>();

    private BiomeProjectionRegistry() {
    }

    public static synchronized void register(BiomeProjectionTarget target, BiomeProjection projection) {
        REGISTRATIONS.computeIfAbsent(target, key -> new ArrayList<>()).add(projection);
    }

    public static synchronized List<BiomeProjection> registrations(BiomeProjectionTarget target) {
        return List.copyOf(REGISTRATIONS.getOrDefault(target, List.of()));
    }

    /**
     * The registration count serves as a revision: it grows by one with each register call and is
     * 0 for an unknown target.
     */
    public static synchronized long revision(BiomeProjectionTarget target) {
        return REGISTRATIONS.getOrDefault(target, List.of()).size();
    }
}
