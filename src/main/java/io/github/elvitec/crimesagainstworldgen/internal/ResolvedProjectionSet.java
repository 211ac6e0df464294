/*
 * Ordered resolved projections for one target; EMPTY is a shared instance that holds no
 * projections.
 */
package io.github.elvitec.crimesagainstworldgen.internal;

import java.util.List;

public record ResolvedProjectionSet(List<ResolvedBiomeProjection> projections) {
    public static final ResolvedProjectionSet EMPTY = new ResolvedProjectionSet(List.of());

    public boolean isEmpty() {
        return projections.isEmpty();
    }
}
