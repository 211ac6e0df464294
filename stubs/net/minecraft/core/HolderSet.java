// Stand-in for Minecraft's HolderSet.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> {
	Stream<Holder<T>> stream();

	/**
	 * Named here carries no tag key and offers only stream.
	 */
	record Named<T>(List<Holder<T>> contents) implements HolderSet<T> {
		public Stream<Holder<T>> stream() {
			return contents.stream();
		}
	}
}
