/*
 * Finds coordinate-like text in HUD strings and rewrites it, either by adding a manual base's
 * components or through IsoMap's transform. maskAnyCoordsString is the core: it cheaply rejects
 * strings that cannot hold coordinates, resolves the base once, then runs four regex replacers in
 * a fixed order: slashed XYZ, Block, labeled X/Y/Z, then bare triples. maskText and maskOrdered
 * wrap it for the two text types and return the input object when nothing changed. shouldMask is
 * the gate for callers and combines global masking, the maskAllHudText option and a per-thread
 * suspend flag.
 */
package dev.popcorn.privacyplus.utils;

import dev.popcorn.privacyplus.PrivacyPlus;
import dev.popcorn.privacyplus.config.ModConfig;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5481;

/**
 * Generic text-layer masker for HUD strings with a global filter switch.
 *
 * Rules:
 * - If global masking is engaged AND the 'maskAllHudText' toggle is ON -> mask coordinates anywhere.
 * - When 'maskAllHudText' is OFF, leave text untouched globally (also source mixins may still mask their targets).
 *
 * Subsystem code can temporarily bypass global filtering for a section by calling
 * HudTextMasker.suspendFiltering(true) before drawing and (false) after.
 */
public final class HudTextMasker {

    // --- State gates ---
    private static final ThreadLocal<Boolean> SUSPEND = ThreadLocal.withInitial(() -> false);
    /**
     * The flag is per thread, so suspending during one render does not affect other threads.
     * Callers must reset it with false, or it stays set for that thread.
     */
    public static void suspendFiltering(boolean on) { SUSPEND.set(on); }
    public static boolean shouldMask() {
        return PrivacyPlus.isMaskingActive() && ModConfig.get().maskAllHudText && !SUSPEND.get();
    }

    // --- Patterns ---
        private static final Pattern P_XYZ_SLASH = Pattern.compile(
            "(?i)\\bXYZ:\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*/\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*/\\s*([-+]?\\d+(?:\\.\\d+)?)"
        );

        /**
         * The labeled and triple patterns cap each number at seven digits so it fits in an int,
         * but this one accepts any length; a value beyond int range parses to 0 in parseI.
         */
        private static final Pattern P_BLOCK = Pattern.compile(
            "(?i)\\bBlock:\\s*([-+]?\\d+)\\s+([-+]?\\d+)\\s+([-+]?\\d+)"
        );

        // Generic labeled coords on one line: "... X: 123 Y: 45 Z: -678 ..."
        private static final Pattern P_LABELED = Pattern.compile(
            "(?i)\\bX\\s*:\\s*([-+]?\\d{1,7})\\s+Y\\s*:\\s*([-+]?\\d{1,7})\\s+Z\\s*:\\s*([-+]?\\d{1,7})"
        );

        // Generic triple numeric (space and/or comma separated), ensure each token fits in Int range.
        // This is intentionally broad. Its first branch matches a "Block: x y z" that replaceBlock has
        // already masked, so replaceTriple leaves that line as it is.
        private static final Pattern P_TRIPLE = Pattern.compile(
            "(?i)\\bBlock:\\s*[-+]?\\d+\\s+[-+]?\\d+\\s+[-+]?\\d+|([-+]?\\d{1,7})(?:\\s*,\\s*|\\s+)([-+]?\\d{1,7})(?:\\s*,\\s*|\\s+)([-+]?\\d{1,7})"
        );

        // --- Public API ---
        public static String maskAnyCoordsString(String s) {
            // Null and strings under five characters are returned unchanged; the shortest bare
            // triple, "1 2 3", is exactly five.
            if (s == null || s.length() < 5) return s;
            // Fast path: avoid regex if the string cannot plausibly contain coords
            if (!quickHasCoordsChars(s)) return s;

            // Prepare base position
            ModConfig cfg = ModConfig.get();
            class_310 mc = class_310.method_1551();
            // Without a player, null is handed to currentBasePos as the position.
            class_2338 base = cfg.currentBasePos(mc.field_1724 != null ? mc.field_1724.method_24515() : null);

            // Apply each pattern in order
            s = replaceXYZ(s, base, cfg);
            // Each pass sees the output of the earlier ones. The slash-separated XYZ result cannot
            // match the triple pattern's comma-or-space separators, so it is not remapped.
            s = replaceBlock(s, base, cfg);
            s = replaceLabeled(s, base, cfg);
            s = replaceTriple(s, base, cfg);
            return s;
        }

        public static class_2561 maskText(class_2561 in) {
            String raw = in.getString();
            String masked = maskAnyCoordsString(raw);
            // Returns the same instance when nothing changed; otherwise it builds a new text from
            // the plain masked string, so the input's styling is not carried over.
            return masked.equals(raw) ? in : class_2561.method_43470(masked);
        }

        public static class_5481 maskOrdered(class_5481 ord) {
            if (ord == null) return ord;
            StringBuilder chars = new StringBuilder();
            // Collects the code points in order and drops their per-character styles.
            ord.accept((index, style, codePoint) -> {
                chars.appendCodePoint(codePoint);
                return true;
            });
            String s = chars.toString();
            String ms = maskAnyCoordsString(s);
            // A changed string is rebuilt with one fixed style for every character.
            return ms.equals(s) ? ord : class_5481.method_30747(ms, class_2583.field_24360);
        }

        // --- Replacers ---
        private static String replaceXYZ(String s, class_2338 base, ModConfig cfg) {
            var m = P_XYZ_SLASH.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                double x = parseD(m.group(1));
                double y = parseD(m.group(2));
                double z = parseD(m.group(3));
                String rep;
                // Manual base: each value is floored and the base components are added. For
                // example, base (100, 64, -200) and "XYZ: 5.7 / 70.2 / 3.1" give "XYZ: 105 / 134 /
                // -197".
                if (cfg.isManualBaseActive()) {
                    int fx = base.method_10263() + (int)Math.floor(x);
                    int fy = base.method_10264() + (int)Math.floor(y);
                    int fz = base.method_10260() + (int)Math.floor(z);
                    rep = "XYZ: " + fx + " / " + fy + " / " + fz;
                } else {
                    // Otherwise X and Z are mapped as absolute values with no base subtracted, Y
                    // passes through, and all three are printed to three decimals.
                    double[] mapped = IsoMap.map(x, z);
                    rep = "XYZ: " + fmt(mapped[0]) + " / " + fmt(y) + " / " + fmt(mapped[1]);
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            // appendTail copies the text after the last match; with no matches the result equals
            // the input.
            m.appendTail(sb);
            return sb.toString();
        }

        private static String replaceBlock(String s, class_2338 base, ModConfig cfg) {
            var m = P_BLOCK.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int x = parseI(m.group(1));
                int y = parseI(m.group(2));
                int z = parseI(m.group(3));
                String rep;
                if (cfg.isManualBaseActive()) {
                    int fx = base.method_10263() + x;
                    int fy = base.method_10264() + y;
                    int fz = base.method_10260() + z;
                    rep = "Block: " + fx + " " + fy + " " + fz;
                } else {
                    double[] mapped = IsoMap.map(x, z);
                    // Mapped X and Z are floored to whole blocks, and Y stays the parsed integer.
                    rep = "Block: " + (int)Math.floor(mapped[0]) + " " + y + " " + (int)Math.floor(mapped[1]);
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb);
            return sb.toString();
        }

        private static String replaceLabeled(String s, class_2338 base, ModConfig cfg) {
            var m = P_LABELED.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int x = parseI(m.group(1));
                int y = parseI(m.group(2));
                int z = parseI(m.group(3));
                String rep;
                if (cfg.isManualBaseActive()) {
                    int fx = base.method_10263() + x;
                    int fy = base.method_10264() + y;
                    int fz = base.method_10260() + z;
                    rep = "X: " + fx + " Y: " + fy + " Z: " + fz;
                } else {
                    double[] mapped = IsoMap.map(x, z);
                    rep = "X: " + (int)Math.floor(mapped[0]) + " Y: " + y + " Z: " + (int)Math.floor(mapped[1]);
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb);
            return sb.toString();
        }

        private static String replaceTriple(String s, class_2338 base, ModConfig cfg) {
            var m = P_TRIPLE.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                // A match on the Block-line branch has no group 1. Skipping it without
                // appendReplacement leaves that text to be copied verbatim by the next append or
                // by appendTail.
                if (m.group(1) == null) continue;
                int x = parseI(m.group(1));
                int y = parseI(m.group(2));
                int z = parseI(m.group(3));
                String rep;
                if (cfg.isManualBaseActive()) {
                    int fx = base.method_10263() + x;
                    int fy = base.method_10264() + y;
                    int fz = base.method_10260() + z;
                    // The triple is always written back comma-separated, whatever separator the
                    // input used.
                    rep = fx + ", " + fy + ", " + fz;
                } else {
                    double[] mapped = IsoMap.map(x, z);
                    rep = (int)Math.floor(mapped[0]) + ", " + y + ", " + (int)Math.floor(mapped[1]);
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb);
            return sb.toString();
        }

        // --- Helpers ---
        private static double parseD(String s) {
            // Unparsable input yields 0 rather than an exception, so a bad match becomes a zero
            // coordinate.
            try { return Double.parseDouble(s); } catch (Exception e) { return 0.0; }
        }
        private static int parseI(String s) {
            try { return Integer.parseInt(s); } catch (Exception e) { return 0; }
        }
        /**
         * Locale.ROOT keeps '.' as the decimal point, so the output still fits P_XYZ_SLASH's
         * number syntax.
         */
        private static String fmt(double d) { return String.format(Locale.ROOT, "%.3f", d); }

        // Quick prefilter: must contain a digit or sign and some separator typical of coordinates
        private static boolean quickHasCoordsChars(String s) {
            // Returns true once the string holds both a digit or sign and a space, comma, slash or
            // colon. For example, "Y: 5" passes and "abcde" does not.
            boolean num = false, sep = false;
            for (int i = 0, n = s.length(); i < n; i++) {
                char c = s.charAt(i);
                if ((c >= '0' && c <= '9') || c == '-' || c == '+') num = true;
                if (c == ' ' || c == ',' || c == '/' || c == ':') sep = true;
                if (num && sep) return true;
            }
            return false;
        }
}
