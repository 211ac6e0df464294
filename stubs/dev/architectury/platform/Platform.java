// Stand-in for Architectury's Platform: a mod is loaded when a mods.toml on the class path declares it.
package dev.architectury.platform;

import host.ModLoader;

public final class Platform {
	public static boolean isModLoaded(String id) {
		return ModLoader.declared("modId").contains(id);
	}
}
