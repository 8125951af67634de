/*
 * Client entry point: it loads the saved settings, registers a toggle key binding and, at the end
 * of every client tick, updates the streamer-mode flag and passes the coordinates of
 * client.field_1724 to FakePos.tick. pulseMaskShort opens a short masking window, and
 * isMaskingActive combines that window, the flag and the configured mask mode into one answer.
 */
package dev.popcorn.privacyplus;

import dev.popcorn.privacyplus.config.ModConfig;
import dev.popcorn.privacyplus.utils.FakePos;
import dev.popcorn.privacyplus.utils.IsoMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PrivacyPlus implements ClientModInitializer {
    public static final Logger logger = LoggerFactory.getLogger(PrivacyPlus.class);
    public static final String MODID = "privacyplus";

    private static class_304 toggleStreamerMode;

    /**
     * volatile because the tick callback and pulseMaskShort write these fields while
     * isMaskingActive may read them from another thread.
     */
    private static volatile boolean streamerMode = false;
    private static volatile long maskUntilNanos = 0L;

    @Override
    public void onInitializeClient() {
        logger.info("Initializing...");
        logger.info("Registering Mod Config Menu...");

        ModConfig.load();
        IsoMap.recomputeFromConfig();

        toggleStreamerMode = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.privacyplus.toggle",
                class_3675.class_307.field_1668,
                80,
                "key.categories.misc"
        ));
        logger.info("Initialized!");

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!ModConfig.get().enabled) return;

            // Outside TOGGLE mode, or with the toggle disallowed, the flag is forced off, so
            // switching back to TOGGLE starts unmasked.
            if (ModConfig.get().maskMode != ModConfig.MaskMode.TOGGLE || !ModConfig.get().allowStreamerToggle) {
                streamerMode = false;
            } else {
                while (toggleStreamerMode.method_1436()) streamerMode = !streamerMode;
            }

            class_746 p = client.field_1724;
            if (p != null) {
                FakePos.tick(p.method_23317(), p.method_23318(), p.method_23321());
            }
        });
    }

    /**
     * Does nothing when the mod is disabled or autoMaskOnScreenshot is off; each call resets the
     * deadline to now plus 150 ms, so repeated calls extend the window rather than stacking it.
     */
    public static void pulseMaskShort() {
        if (!ModConfig.get().enabled) return;
        if (!ModConfig.get().autoMaskOnScreenshot) return;
        // Keep masking active for 150 ms
        maskUntilNanos = System.nanoTime() + 150_000_000L;
    }

    /**
     * For example, in TOGGLE with streamerMode false, masking holds for 150 ms after
     * pulseMaskShort and then ends.
     */
    public static boolean isMaskingActive() {
        if (!ModConfig.get().enabled) return false;
        return switch (ModConfig.get().maskMode) {
            case OFF -> false;
            case SCREENSHOT_ONLY -> System.nanoTime() < maskUntilNanos;
            case TOGGLE -> (System.nanoTime() < maskUntilNanos) || streamerMode;
            case ALWAYS_ON -> true;
        };
    }
}
