/*
 * Boots one game in the test's own process and drives it with the console commands a user types,
 * checking the frames and screens it prints and the config file it saves under a temporary game
 * directory. Every test shares that one game, so a position set by pos, a chat message or the open
 * debug screen carries over from test to test. Most tests call configure first, so a test's
 * options do not depend on the ones before it. The two tests with @Order run first, since JUnit
 * places unannotated methods after them: the first reads the defaults before anything saves, and
 * the second needs a game where no pos command has run yet.
 */
package dev.popcorn.privacyplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.impl.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The jobs, driven through the console of one booted game, as a user types them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
    /**
     * Each entry is an option's shown name followed by its value, in the form set takes. configure
     * applies all of them, so a test starts from these values whatever the previous test left.
     */
    private static final String[] DEFAULTS = {"Enabled true", "Mask mode TOGGLE", "Allow streamer toggle true",
            "Auto mask on screenshot true", "Mask debug HUD true", "Mask chat coordinates true",
            "Mask all HUD text true", "Mask facing false", "Hide debug right true", "Base mode PLAYER",
            "Manual base enabled false"};
    /**
     * The block under this position is 1234 70 -5679, because -5678.25 floors down to -5679.
     */
    private static final String POS = "pos 1234.5 70 -5678.25";
    /**
     * The XYZ line exactly as the unmasked debug HUD prints POS, so any frame containing it was
     * drawn without masking.
     */
    private static final String REAL_XYZ = "XYZ: 1234.500 / 70.00000 / -5678.250";
    private static Path gameDir;
    /**
     * Main.execute, loaded through what Launcher.boot returns; it is static, so run invokes it
     * with a null target.
     */
    private static Method execute;
    private static String bootLog;

    @BeforeAll
    static void boot() throws Exception {
        gameDir = Files.createTempDirectory("game");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured during the boot so the first test can look for the start-up
        // message; the finally restores the real stream even if booting throws, and the log is
        // read only after that.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            execute = Launcher.boot(gameDir).loadClass("net.minecraft.client.main.Main")
                    .getMethod("execute", String.class, PrintStream.class);
        } finally {
            System.setErr(err);
        }
        bootLog = log.toString(StandardCharsets.UTF_8);
        // F3 opens the debug screen, which every later XYZ, Block, Chunk and Facing check reads
        // from; it is pressed here once and never again.
        run("key F3");
    }

    private static String run(String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
        // Runs the commands in order through one print stream and returns everything they printed,
        // joined; a frame command's share of that output is the text the HUD drew.
        for (String command : commands) execute.invoke(null, command, print);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Every option back to its default with streamer mode off, then the given ones, saved. */
    private static void configure(String... settings) throws Exception {
        // Opens the config screen; the set commands that follow change values that are written to
        // the file only at save.
        run("config");
        for (String setting : DEFAULTS) run("set " + setting);
        // Saving once with Mask mode OFF is how this turns streamer mode off, so a P toggle left
        // by an earlier test cannot leak into the next one; Mask mode is then set back to TOGGLE.
        run("save", "set Mask mode OFF", "save", "set Mask mode TOGGLE");
        for (String setting : settings) run("set " + setting);
        // The given settings come after the defaults, so they override them, and this one save
        // writes both before the screen closes.
        run("save", "close");
    }

    /**
     * Reads the file again on each call, so it always shows the last save; Gson's JsonParser reads
     * leniently, which lets it accept a file carrying comments.
     */
    private static JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/privacyplus.json5"))).getAsJsonObject();
    }

    private static String line(String frame, String prefix) {
        // Gives "" when no line starts with the prefix, and numbers("") then throws
        // NumberFormatException, so a missing debug line fails the test at that point.
        return frame.lines().filter(line -> line.startsWith(prefix)).findFirst().orElse("");
    }

    private static String lastLine(String frame) {
        // The reduce keeps the later value of each pair, so the result is the last line, or "" for
        // empty output; after a frame command this is the chat line, which the frame prints last.
        return frame.lines().reduce("", (first, second) -> second);
    }

    private static double[] numbers(String line) {
        // Each character that is not a digit, minus sign, dot or space becomes a space, then runs
        // of spaces split the line: "XYZ: 1234.500 / 70.00000 / -5678.250" gives 1234.5, 70.0 and
        // -5678.25, and a word such as "in" vanishes the same way.
        return Arrays.stream(line.replaceAll("[^-0-9. ]", " ").trim().split(" +")).mapToDouble(Double::parseDouble).toArray();
    }

    private static void assertMasked(String frame) {
        // The XYZ line must be present, so a frame drawn without the debug screen cannot pass as
        // masked, and it must differ from the real one.
        assertTrue(frame.contains("XYZ: ") && !frame.contains(REAL_XYZ), frame);
    }

    private static void assertReal(String frame) {
        assertTrue(frame.contains(REAL_XYZ), frame);
    }

    @Test
    @Order(1)
    void startInitializesTheModAndWritesTheDefaults() throws Exception {
        assertTrue(bootLog.contains("Initializing..."), bootLog);
        assertEquals("TOGGLE", savedConfig().get("maskMode").getAsString());
        assertEquals(12000, savedConfig().get("offsetMagnitude").getAsInt());
    }

    @Test
    @Order(2)
    void setManualBaseFromPlayerTakesThePlayersBlock() throws Exception {
        JsonObject before = savedConfig();
        // With no pos command run yet, pressing the button leaves the saved file exactly as it
        // was.
        run("config", "press Set manual base from player", "close");
        assertEquals(before, savedConfig());

        // The button saves without a save command: afterwards the file holds the player's block
        // 100 70 -300, base mode MANUAL and the manual base enabled.
        run("pos 100 70 -300", "config", "press Set manual base from player", "close");
        JsonObject after = savedConfig();
        assertEquals("MANUAL", after.get("baseMode").getAsString());
        assertTrue(after.get("manualBaseEnabled").getAsBoolean());
        assertArrayEquals(new int[] {100, 70, -300}, new int[] {after.get("manualBaseX").getAsInt(),
                after.get("manualBaseY").getAsInt(), after.get("manualBaseZ").getAsInt()});
    }

    @Test
    void streamerKeyTogglesMaskingOnlyInToggleModeWhenAllowed() throws Exception {
        configure();
        assertReal(run(POS, "frame"));
        String masked = run("key P", "frame");
        assertMasked(masked);
        // Masking must also replace the Block and Chunk lines: for POS the real block is 1234 70
        // -5679, and its chunk section is 77 4 -355, from 1234>>4, 70>>4 and -5679>>4.
        assertFalse(masked.contains("Block: 1234 70 -5679") || masked.contains("Chunk: 77 4 -355"), masked);
        assertReal(run("key P", "frame"));

        // With the toggle not allowed, or in SCREENSHOT_ONLY mode, P changes nothing; each
        // configure starts with streamer mode off, so the toggles above do not carry in.
        configure("Allow streamer toggle false");
        assertReal(run("key P", "frame"));
        configure("Mask mode SCREENSHOT_ONLY");
        assertReal(run("key P", "frame"));
    }

    @Test
    void maskModesAndTheMasterSwitch() throws Exception {
        // The position is set before configure and the game keeps it through the config screen, so
        // every frame here shows POS.
        run(POS);
        configure("Mask mode ALWAYS_ON");
        assertMasked(run("frame"));
        configure("Mask mode OFF");
        // In OFF mode neither P nor the F2 screenshot key masks anything; the trailing wait 300 is
        // the same pause that ends the screenshot mask in the screenshot test.
        assertReal(run("key P", "key F2", "frame", "wait 300"));
        // Enabled false wins over ALWAYS_ON.
        configure("Mask mode ALWAYS_ON", "Enabled false");
        assertReal(run("frame"));
    }

    @Test
    void screenshotKeyMasksForAMoment() throws Exception {
        run(POS);
        configure("Mask mode SCREENSHOT_ONLY");
        // The first wait lets any masking from an earlier F2 press run out; F2 then masks the very
        // next frame, and after another wait 300 the frame is real again.
        assertReal(run("wait 300", "frame"));
        assertMasked(run("key F2", "frame"));
        assertReal(run("wait 300", "frame"));
        // With Auto mask on screenshot off, F2 masks nothing, even in SCREENSHOT_ONLY mode.
        configure("Mask mode SCREENSHOT_ONLY", "Auto mask on screenshot false");
        assertReal(run("key F2", "frame"));
    }

    @Test
    void maskedDebugLinesAgreeWithEachOther() throws Exception {
        configure("Mask mode ALWAYS_ON");
        String frame = run("pos 1234 70 -5678", "target 1240 64 -5670", "frame");
        double[] xyz = numbers(line(frame, "XYZ:"));
        double[] block = numbers(line(frame, "Block:"));
        assertNotEquals(1234, block[0]);
        // Each masked Block value is the floor of the masked XYZ value on the same axis, so both
        // lines come from one masked position; its X must also differ from the real 1234.
        for (int i = 0; i < 3; i++) assertEquals(Math.floor(xyz[i]), block[i], frame);
        int x = (int) block[0];
        int z = (int) block[2];
        // The masked Chunk line holds four numbers, chunk X and Z and then region X and Z; >>
        // rounds toward minus infinity, so x = 10, z = -10 gives 0 -1 and 0 -1, as the manual base
        // test expects.
        assertArrayEquals(new double[] {x >> 4, z >> 4, x >> 9, z >> 9}, numbers(line(frame, "Chunk:")));
        assertFalse(frame.contains("1240, 64, -5670"), frame);
        // Lines without coordinates stay as they are: the targeted fluid, the facing (unmasked by
        // default) and the version line.
        assertTrue(frame.contains("Targeted Fluid: ") && frame.contains("Facing: south") && frame.contains("Minecraft"));

        // With Mask debug HUD off, the debug lines stay real even though ALWAYS_ON and Mask all
        // HUD text are on; player and target are still the ones set above.
        configure("Mask mode ALWAYS_ON", "Mask debug HUD false");
        frame = run("frame");
        assertTrue(frame.contains("XYZ: 1234.000 / 70.00000 / -5678.000") && frame.contains("Targeted Block: 1240, 64, -5670"));
    }

    @Test
    void rightDebugTextIsHiddenWhileMasking() throws Exception {
        configure("Mask mode ALWAYS_ON");
        // Java: starts a right-side debug line; it is hidden while masking unless Hide debug right
        // is turned off.
        assertFalse(run(POS, "frame").contains("Java: "));
        configure("Mask mode ALWAYS_ON", "Hide debug right false");
        assertTrue(run("frame").contains("Java: "));
    }

    @Test
    void configScreenShowsEveryOptionAndChecksValues() throws Exception {
        configure();
        String screen = run("config");
        for (String shown : new String[] {"[General]", "[Masking]", "  What to mask", "  Base position",
                "  Mask mode: TOGGLE", "  Regenerate seed [Regenerate]", "    Set manual base from player [Set from player]"}) {
            // Each expected text must end where its line ends, so "Mask mode: TOGGLE" cannot match
            // a longer value.
            assertTrue(screen.contains(shown + "\n"), shown);
        }
        // Counts the lines indented by at least two spaces that end in ": value" or "]", which
        // covers every option and button, including those inside groups; group headings such as "
        // What to mask" do not end that way and are not counted.
        assertEquals(19, screen.lines().filter(line -> line.startsWith("  ") && line.matches(".*(: \\S+|])")).count(), screen);
        // A name still showing as a translation key that begins with privacyplus. would fail here.
        assertFalse(screen.contains("privacyplus."), screen);

        // A non-number and an unknown mode each print a line starting with refused; the offset
        // check after the save shows the refused number was never stored.
        String refused = run("set Offset magnitude abc", "set Mask mode NOPE");
        assertEquals(2, refused.lines().filter(line -> line.startsWith("refused")).count(), refused);
        run("set Mask mode ALWAYS_ON", "save", "close");
        assertEquals("ALWAYS_ON", savedConfig().get("maskMode").getAsString());
        assertEquals(12000, savedConfig().get("offsetMagnitude").getAsInt());
        assertMasked(run(POS, "frame"));
    }

    @Test
    void regenerateSeedChangesTheMaskedPosition() throws Exception {
        configure("Mask mode ALWAYS_ON");
        String before = line(run(POS, "frame"), "XYZ:");
        int seedBump = savedConfig().get("seedBump").getAsInt();
        // The button saves by itself and raises seedBump by one; the XYZ line for the same POS
        // must then change.
        run("config", "press Regenerate seed", "close");
        assertEquals(seedBump + 1, savedConfig().get("seedBump").getAsInt());
        assertNotEquals(before, line(run("frame"), "XYZ:"));
    }

    @Test
    void chatCoordinatesAreMaskedOnceWhileMasking() throws Exception {
        String sent = "Meet me at 1200 64 -340";
        configure();
        // In TOGGLE mode with the toggle off nothing is masked, so the chat line appears exactly
        // as sent and is the last line of the frame.
        assertEquals(sent, lastLine(run("chat " + sent, "frame")));
        configure("Mask mode ALWAYS_ON", "Mask all HUD text false");
        String masked = lastLine(run("frame"));
        // The line is split on spaces and commas, because masked numbers may come out as "x, 64,
        // z"; only the X and Z values have to be gone.
        List<String> words = Arrays.asList(masked.split("[ ,]+"));
        assertFalse(words.contains("1200") || words.contains("-340"), masked);
        configure("Mask mode ALWAYS_ON", "Mask chat coordinates false");
        // The message stays in chat and is masked again on each frame: with chat masking off, the
        // global HUD filter gives the same text, and with both on, the text is still masked only
        // once.
        assertEquals(masked, lastLine(run("frame")));
        configure("Mask mode ALWAYS_ON");
        assertEquals(masked, lastLine(run("frame")));
        configure("Mask mode ALWAYS_ON", "Mask chat coordinates false", "Mask all HUD text false");
        // Only with both switches off does the line come back as sent.
        assertEquals(sent, lastLine(run("frame")));
    }

    @Test
    void allHudTextLeavesTheMaskedDebugLinesAsTheyAre() throws Exception {
        configure("Mask mode ALWAYS_ON", "Mask all HUD text false");
        String once = run(POS, "target 1240 64 -5670", "frame");
        assertMasked(once);
        configure("Mask mode ALWAYS_ON");
        // Turning the global HUD filter back on must leave the whole frame unchanged, so debug
        // lines that are already masked are not masked again.
        assertEquals(once, run("frame"));
    }

    @Test
    void maskFacingHidesTheDirection() throws Exception {
        configure("Mask mode ALWAYS_ON", "Mask facing true");
        String facing = line(run(POS, "frame"), "Facing:");
        // Mask facing must hide both the direction word and the two angles; the unmasked line
        // checked next reads south and 0.0 / 0.0.
        assertFalse(facing.contains("south") || facing.contains("0.0"), facing);
        configure("Mask mode ALWAYS_ON");
        assertEquals("Facing: south (Towards positive Z) (0.0 / 0.0)", line(run("frame"), "Facing:"));
    }

    @Test
    void manualBaseShowsPositionsRelativeToIt() throws Exception {
        configure("Mask mode ALWAYS_ON", "Base mode MANUAL", "Manual base enabled true", "Manual base X 5000",
                "Manual base Y 64", "Manual base Z 5000");
        String frame = run("pos 5010.5 70 4990.2", "target 5001 64 5002", "frame");
        // Positions show relative to the manual base: 5010.5, 70, 4990.2 minus 5000, 64, 5000 is
        // 10.5, 6, -9.8, which the XYZ line shows as 10 / 6 / -10; the target 5001 64 5002 becomes
        // 1, 0, 2, and the trailing newline makes each expected text a whole line.
        for (String shown : new String[] {"XYZ: 10 / 6 / -10", "Block: 10 6 -10", "Chunk: 0 -1  in  0 -1", "Targeted Block: 1, 0, 2"}) {
            assertTrue(frame.contains(shown + "\n"), frame);
        }
    }
}
