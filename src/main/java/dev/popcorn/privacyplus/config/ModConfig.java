/*
 * Holds the mod's settings and persists them through a YACL ConfigClassHandler, which writes the
 * @SerialEntry fields as pretty-printed JSON5 to privacyplus.json5 in the Fabric config directory.
 * get, load and save delegate to that handler, so callers share the instance it holds. The
 * instance methods derive values from the fields, such as the clamped offset and which base
 * position applies.
 */
package dev.popcorn.privacyplus.config;

import com.google.gson.GsonBuilder;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_2960;

public final class ModConfig {
    public static final class_2960 ID = class_2960.method_60655("privacyplus", "config");
    private static final String FILE_NAME = "privacyplus.json5";

    public enum MaskMode {
        OFF,
        SCREENSHOT_ONLY,
        TOGGLE,
        ALWAYS_ON
    }

    public enum BaseMode {
        PLAYER,
        MANUAL
    }

    public static final ConfigClassHandler<ModConfig> HANDLER =
            ConfigClassHandler.createBuilder(ModConfig.class)
                    .id(ID)
                    .serializer(cfg -> GsonConfigSerializerBuilder.create(cfg)
                            .setPath(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME))
                            .appendGsonBuilder(GsonBuilder::setPrettyPrinting)
                            .setJson5(true)
                            .build())
                    .build();

    public static ModConfig get() {
        return HANDLER.instance();
    }

    public static void save() {
        HANDLER.save();
    }

    public static void load() {
        HANDLER.load();
    }

    @SerialEntry public boolean enabled = true;
    @SerialEntry public MaskMode maskMode = MaskMode.TOGGLE;
    @SerialEntry public boolean allowStreamerToggle = true;
    @SerialEntry public boolean autoMaskOnScreenshot = true;

    @SerialEntry public boolean maskDebugHud = true;
    @SerialEntry public boolean maskChatCoordinates = true;
    @SerialEntry public boolean maskAllHudText = true;
    @SerialEntry public boolean maskFacing = false;

    /**
     * Stored unclamped; clampedOffsetMagnitude bounds it to 2000..40000, so 500 reads as 2000 and
     * 50000 as 40000.
     */
    @SerialEntry public int offsetMagnitude = 12000;
    @SerialEntry public boolean useRandomRotation = true;
    @SerialEntry public boolean useRandomReflection = true;
    /**
     * Incremented by bumpSeedAndSave and by the settings screen's regenerate button, each time
     * followed by a save.
     */
    @SerialEntry public int seedBump = 0;
    @SerialEntry public boolean hideDebugRight = true;

    @SerialEntry public BaseMode baseMode = BaseMode.PLAYER;
    @SerialEntry public boolean manualBaseEnabled = false;
    @SerialEntry public int manualBaseX = 0;
    @SerialEntry public int manualBaseY = 64;
    @SerialEntry public int manualBaseZ = 0;

    /**
     * True when either the master switch is off or the mode is OFF; the per-target flags play no
     * part.
     */
    public boolean isDisabledHard() {
        return !enabled || maskMode == MaskMode.OFF;
    }

    public int clampedOffsetMagnitude() {
        return clamp(offsetMagnitude, 2000, 40000);
    }

    public void bumpSeedAndSave() {
        seedBump++;
        save();
    }

    /**
     * Sets both flags that isManualBaseActive checks; with saveNow false the change lives only in
     * memory until a later save.
     */
    public void setManualBase(int x, int y, int z, boolean saveNow) {
        this.manualBaseX = x;
        this.manualBaseY = y;
        this.manualBaseZ = z;
        this.manualBaseEnabled = true;
        this.baseMode = BaseMode.MANUAL;
        if (saveNow) save();
    }

    public boolean isManualBaseActive() {
        return baseMode == BaseMode.MANUAL && manualBaseEnabled;
    }

    /**
     * Manual coordinates win only when active; otherwise the fallback is used, and a null fallback
     * still yields the manual coordinates, e.g. (0, 64, 0) with the defaults.
     */
    public class_2338 currentBasePos(class_2338 fallbackPlayerPos) {
        if (isManualBaseActive()) {
            return new class_2338(manualBaseX, manualBaseY, manualBaseZ);
        }
        return fallbackPlayerPos != null ? fallbackPlayerPos : new class_2338(manualBaseX, manualBaseY, manualBaseZ);
    }

    private static int clamp(int value, int lo, int hi) {
        return Math.max(lo, Math.min(hi, value));
    }
}
