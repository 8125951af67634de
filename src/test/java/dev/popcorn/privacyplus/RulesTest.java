/*
 * Checks the config file, IsoMap and HudTextMasker rules by calling the mod's classes directly,
 * with the loader's game directory pointed at one temporary folder for the whole class. The tests
 * share ModConfig.get() and IsoMap's state, so each test sets the fields it relies on. The pattern
 * test builds its expected text from IsoMap.map itself, so any mapping another test left behind
 * still fits.
 */
package dev.popcorn.privacyplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.popcorn.privacyplus.config.ModConfig;
import dev.popcorn.privacyplus.utils.HudTextMasker;
import dev.popcorn.privacyplus.utils.IsoMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config file, IsoMap and HudTextMasker rules, on the mod's classes without the game. */
class RulesTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void useGameDir() {
        // The config file then lives at config/privacyplus.json5 under the temporary folder, the
        // path the first test writes to.
        FabricLoader.getInstance().setGameDir(gameDir);
    }

    @Test
    void configFileIsReadLenientlyAndFallsBackToDefaults() throws Exception {
        Path file = gameDir.resolve("config/privacyplus.json5");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\n  // edited by hand\n  \"offsetMagnitude\": 500,\n  \"maskMode\": \"ALWAYS_ON\"\n}\n");
        ModConfig.load();
        assertEquals(ModConfig.MaskMode.ALWAYS_ON, ModConfig.get().maskMode);
        // 500 is below what clampedOffsetMagnitude allows, so it reads back as 2000.
        assertEquals(2000, ModConfig.get().clampedOffsetMagnitude());

        // A cut-off file cannot be parsed, so load falls back to the defaults, TOGGLE among them,
        // instead of keeping ALWAYS_ON from the previous load.
        Files.writeString(file, "{ \"maskMode\": ");
        ModConfig.load();
        assertEquals(ModConfig.MaskMode.TOGGLE, ModConfig.get().maskMode);

        // With no file at all, load also uses the defaults and writes a new file holding them.
        Files.delete(file);
        ModConfig.load();
        assertEquals(ModConfig.MaskMode.TOGGLE, ModConfig.get().maskMode);
        assertTrue(Files.readString(file).contains("\"offsetMagnitude\": 12000"));
    }

    @Test
    void isoMapKeepsDifferencesAndDistances() {
        ModConfig.get().useRandomRotation = true;
        ModConfig.get().useRandomReflection = true;
        IsoMap.recomputeFromConfig();
        // (120.5, -48) minus (-3, 900.25) is (123.5, -948.25), so mapDelta of that difference must
        // equal the difference of the mapped points and keep its length, with rotation and
        // reflection both on.
        double[] a = IsoMap.map(120.5, -48);
        double[] b = IsoMap.map(-3, 900.25);
        double[] delta = IsoMap.mapDelta(123.5, -948.25);
        assertEquals(a[0] - b[0], delta[0], 1e-6);
        assertEquals(a[1] - b[1], delta[1], 1e-6);
        assertEquals(Math.hypot(123.5, -948.25), Math.hypot(delta[0], delta[1]), 1e-6);
    }

    @Test
    void isoMapWithoutRotationOrReflectionIsAShiftThatTheSeedChanges() {
        ModConfig cfg = ModConfig.get();
        cfg.useRandomRotation = false;
        cfg.useRandomReflection = false;
        cfg.offsetMagnitude = 5000;
        IsoMap.recomputeFromConfig();
        // With both turned off, map only adds a fixed shift: (300, -70) lands at the shift plus
        // (300, -70), and each part of the shift has a size from offsetMagnitude up to but not
        // including twice it, here 5000 to 10000.
        double[] shift = IsoMap.map(0, 0);
        double[] moved = IsoMap.map(300, -70);
        assertEquals(shift[0] + 300, moved[0], 1e-9);
        assertEquals(shift[1] - 70, moved[1], 1e-9);
        for (double t : shift) assertTrue(Math.abs(t) >= 5000 && Math.abs(t) < 10000, "shift " + t);

        // No recomputeFromConfig call follows, so the test expects map to read seedBump itself for
        // the shift to change.
        cfg.seedBump++;
        assertFalse(Arrays.equals(shift, IsoMap.map(0, 0)));
    }

    @Test
    void eachCoordinatePatternIsMaskedAndOtherTextKept() {
        double[] m = IsoMap.map(100, 200);
        String x = String.valueOf((int) Math.floor(m[0]));
        String z = String.valueOf((int) Math.floor(m[1]));
        // XYZ keeps three decimals, and Y stays 64 in every form; a bare triple comes back
        // separated by commas, and the Java line, which has no coordinate triple, is left as it
        // is. Locale.ROOT makes the decimal mark a dot.
        assertEquals(String.format(Locale.ROOT, "XYZ: %.3f / 64.000 / %.3f", m[0], m[1]),
                HudTextMasker.maskAnyCoordsString("XYZ: 100 / 64 / 200"));
        assertEquals("at X: " + x + " Y: 64 Z: " + z, HudTextMasker.maskAnyCoordsString("at X: 100 Y: 64 Z: 200"));
        assertEquals("at " + x + ", 64, " + z + " now", HudTextMasker.maskAnyCoordsString("at 100 64 200 now"));
        assertEquals("Block: " + x + " 64 " + z, HudTextMasker.maskAnyCoordsString("Block: 100 64 200"));
        assertEquals("Java: 17.0 and 2 cores", HudTextMasker.maskAnyCoordsString("Java: 17.0 and 2 cores"));
    }
}
