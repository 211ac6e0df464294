/*
 * JUnit launcher listener that weaves the mod's mixin targets once, when the session opens and
 * before test classes load them; any exception is rethrown wrapped in IllegalStateException.
 */
package io.github.elvitec.crimesagainstworldgen;

import host.ModLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public final class LoadModsOnLaunch implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            ModLoader.load();
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }
}
