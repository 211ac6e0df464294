// Stand-in for Architectury's Platform: a mod is loaded when a mods.toml on the class path declares it.
package dev.architectury.platform;

import host.ModLoader;

import java.util.List;

public final class Platform {
	private static final List<String> MOD_IDS = ModLoader.declared("modId");

	public static boolean isModLoaded(String id) {
		return MOD_IDS.contains(id);
	}
}
