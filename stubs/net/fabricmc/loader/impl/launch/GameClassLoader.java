// Stand-in for Fabric Loader's game class loader: the game, its Fabric API, YACL and Mod Menu
// stand-ins and the mods pass through the mixin transformer; the rest comes from the parent.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    /**
     * Fabric Loader's game class loader goes by where a class comes from on the game classpath,
     * but this one goes only by these name prefixes: only matching classes are defined here and
     * passed through Mixin, and every other class comes from the parent untransformed.
     */
    private static final List<String> GAME_PACKAGES = List.of(
            "net.minecraft.", "net.fabricmc.fabric.", "dev.isxander.", "com.terraformersmc.", "dev.popcorn.");
    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = transformer.transformClassBytes(name, name, readClass(getParent(), name));
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    static byte[] readClass(ClassLoader loader, String name) throws ClassNotFoundException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
