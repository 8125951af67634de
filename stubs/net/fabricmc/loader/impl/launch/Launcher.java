// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, sets up Mixin with the mod's mixin
// configs, loads the game and the mods through the mixin transformer, creates the entrypoints,
// runs the client ones, then starts the game's console (net.minecraft.client.main.Main).
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private Launcher() {}

    /** The one argument is the game directory, run/ by default. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = boot(Path.of(args.length > 0 ? args[0] : "run"));
        loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Starts the game once in this JVM (Mixin can be set up only once) and gives its class loader. */
    public static synchronized ClassLoader boot(Path gameDir) throws Exception {
        if (LauncherMixinService.gameLoader != null) return LauncherMixinService.gameLoader;
        JsonObject mod;
        try (Reader reader = new InputStreamReader(
                Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        GameClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader(), LauncherMixinService.transformer);
        LauncherMixinService.gameLoader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        FabricLoader fabric = FabricLoader.getInstance();
        fabric.setGameDir(gameDir);
        for (Map.Entry<String, JsonElement> entrypoints : mod.getAsJsonObject("entrypoints").entrySet()) {
            for (JsonElement entrypoint : entrypoints.getValue().getAsJsonArray()) {
                fabric.addEntrypoint(entrypoints.getKey(),
                        loader.loadClass(entrypoint.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        for (ClientModInitializer initializer : fabric.getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
        return loader;
    }
}
