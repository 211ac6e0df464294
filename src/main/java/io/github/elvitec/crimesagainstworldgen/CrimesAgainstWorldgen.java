/*
 * Holds the mod's shared SLF4J logger, named crimesagainstworldgen; the class cannot be
 * instantiated.
 */
package io.github.elvitec.crimesagainstworldgen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CrimesAgainstWorldgen {
    public static final Logger LOGGER = LoggerFactory.getLogger("crimesagainstworldgen");

    private CrimesAgainstWorldgen() {
    }
}
