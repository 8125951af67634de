// Stand-in for Fabric Loader's FabricLoader: the game directory and the mods' entrypoints, both
// set by the launcher (net.fabricmc.loader.impl.launch.Launcher).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();
    private Path gameDir = Path.of("run");

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    /**
     * Fabric Loader creates the config directory when it is missing, but this only resolves the
     * path under the game directory; GsonConfigSerializerBuilder's save creates the directories
     * itself before writing.
     */
    public Path getConfigDir() { return gameDir.resolve("config"); }

    public void setGameDir(Path gameDir) { this.gameDir = gameDir; }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return entrypoints.getOrDefault(key, List.of()).stream().map(type::cast).toList();
    }

    /**
     * Fabric Loader's public FabricLoader has neither this nor setGameDir; here Launcher.boot
     * calls both to fill in the game directory and the entrypoints from fabric.mod.json.
     */
    public void addEntrypoint(String key, Object entrypoint) {
        entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).add(entrypoint);
    }
}
