// Stand-in for the mod loader: reads every META-INF/neoforge.mods.toml on the class path, adds the
// mixin configs they declare and weaves their targets with the real Mixin library, whose service it is.
package host;

import java.io.*;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public final class ModLoader extends MixinServiceAbstract
		implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	// Static: Mixin makes one instance for each service interface.
	private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
	private static IMixinTransformerFactory transformerFactory;
	private static IConsumer<MixinEnvironment.Phase> phaseSetter;

	private record Key(String name) implements IPropertyKey {
	}

	/** The values of a key, such as modId, in the mods.toml files. */
	public static List<String> declared(String key) {
		// Unlike a TOML parser, this matches any line of the form key = "value" in any table, so a
		// modId or config is taken wherever it appears. A value also ends at its first quote,
		// escaped or not.
		Pattern pattern = Pattern.compile("^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE);
		List<String> values = new ArrayList<>();
		try {
			for (URL url : Collections.list(loader().getResources("META-INF/neoforge.mods.toml"))) {
				try (InputStream in = url.openStream()) {
					Matcher matcher = pattern.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					while (matcher.find()) {
						values.add(matcher.group(1));
					}
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		return values;
	}

	/** Weaves every declared mixin config's targets, before anything loads them. */
	public static void load() throws Exception {
		MixinBootstrap.init();
		declared("config").forEach(Mixins::addConfiguration);
		Set<Config> configs = new HashSet<>(Mixins.getConfigs());
		phaseSetter.accept(MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = transformerFactory.createTransformer();
		transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), "java.lang.Object");
		Set<String> targets = new HashSet<>();
		configs.forEach(config -> targets.addAll(config.getConfig().getTargets()));
		// Weaves every target at once, where a real loader transforms classes as they load, and
		// defines each woven class through a peer in its package. defineClass throws LinkageError
		// if that target is already loaded, so this must run before anything touches it.
		for (String target : targets) {
			byte[] woven = transformer.transformClassBytes(target, target, classBytes(target));
			MethodHandles.privateLookupIn(peer(target, targets), MethodHandles.lookup()).defineClass(woven);
		}
	}

	/** A class beside the target, no target itself, to define the woven class through. */
	private static Class<?> peer(String target, Set<String> targets) throws Exception {
		String packageName = target.substring(0, target.lastIndexOf('.'));
		for (String file : new File(loader().getResource(packageName.replace('.', '/')).toURI()).list()) {
			String name = packageName + "." + file.replace(".class", "");
			if (file.endsWith(".class") && targets.stream().noneMatch(t -> name.equals(t) || name.startsWith(t + "$"))) {
				return Class.forName(name, false, loader());
			}
		}
		throw new ClassNotFoundException("No class beside " + target);
	}

	private static ClassLoader loader() {
		return ModLoader.class.getClassLoader();
	}

	private static byte[] classBytes(String name) throws IOException, ClassNotFoundException {
		try (InputStream in = loader().getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(name);
			}
			return in.readAllBytes();
		}
	}

	public void offer(IMixinInternal internal) {
		super.offer(internal);
		if (internal instanceof IMixinTransformerFactory factory) {
			transformerFactory = factory;
		}
	}

	public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
		super.wire(phase, phaseConsumer);
		phaseSetter = phaseConsumer;
	}

	public String getName() { return "ModLoader"; }
	public boolean isValid() { return true; }
	public IClassProvider getClassProvider() { return this; }
	public IClassBytecodeProvider getBytecodeProvider() { return this; }
	public ITransformerProvider getTransformerProvider() { return null; }
	public IClassTracker getClassTracker() { return null; }
	public IMixinAuditTrail getAuditTrail() { return null; }
	public Collection<String> getPlatformAgents() { return List.of(); }
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }

	public URL[] getClassPath() { return new URL[0]; }
	public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, loader());
	}
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return findClass(name, initialize);
	}

	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true, 0);
	}
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}
	/**
	 * runTransformers is ignored: the node always holds the class's unwoven bytes.
	 */
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
			throws ClassNotFoundException, IOException {
		ClassNode node = new ClassNode();
		new ClassReader(classBytes(name)).accept(node, readerFlags);
		return node;
	}

	public IPropertyKey resolveKey(String name) { return new Key(name); }
	public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }
	public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
	public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) PROPERTIES.getOrDefault(key, defaultValue); }
	public String getPropertyString(IPropertyKey key, String defaultValue) {
		return Objects.toString(PROPERTIES.get(key), defaultValue);
	}
}
