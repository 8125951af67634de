// Stand-in for Minecraft's DebugHud (yarn net.minecraft.client.gui.hud.DebugHud), the F3 screen:
// vanilla-shaped lines for the player and the block under the crosshair, drawn as Strings. The
// stand-in player always faces south.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_340 {
    private final class_310 client;
    private boolean shown;

    public class_340(class_310 client) {
        this.client = client;
    }

    public boolean shouldShowDebugHud() { return shown; }

    public void toggleDebugHud() { shown = !shown; }

    /** render */
    public void method_1846(class_332 context) {
        int y = 2;
        for (String line : method_1835()) {
            context.method_51433(client.field_1772, line, 2, y, 0xE0E0E0, false);
            y += 9;
        }
        y = 2;
        for (String line : method_1839()) {
            // The game aligns the right column to the screen's right edge, but here every line
            // starts at a fixed x of 300.
            context.method_51433(client.field_1772, line, 300, y, 0xE0E0E0, false);
            y += 9;
        }
    }

    /** getLeftText */
    protected List<String> method_1835() {
        List<String> lines = new ArrayList<>();
        lines.add("Minecraft 1.21.1 (stand-in)");
        class_746 player = client.field_1724;
        if (player != null) {
            class_2338 b = player.method_24515();
            int x = b.method_10263(), y = b.method_10264(), z = b.method_10260();
            lines.add(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f",
                    player.method_23317(), player.method_23318(), player.method_23321()));
            lines.add(String.format(Locale.ROOT, "Block: %d %d %d [%d %d %d]", x, y, z, x & 15, y & 15, z & 15));
            lines.add(String.format(Locale.ROOT, "Chunk: %d %d %d [%d %d in r.%d.%d.mca]",
                    x >> 4, y >> 4, z >> 4, (x >> 4) & 31, (z >> 4) & 31, x >> 9, z >> 9));
            lines.add(String.format(Locale.ROOT, "Facing: south (Towards positive Z) (%.1f / %.1f)",
                    player.method_36454(), player.method_36455()));
        }
        if (client.field_1765 instanceof class_3965 hit) {
            class_2338 t = hit.method_17777();
            String at = t.method_10263() + ", " + t.method_10264() + ", " + t.method_10260();
            lines.add("Targeted Block: " + at);
            // The game casts a separate ray for fluids and shows both targeted lines in its right
            // column, but here the fluid line repeats the block's position in the left column.
            lines.add("Targeted Fluid: " + at);
        }
        return lines;
    }

    /** getRightText */
    protected List<String> method_1839() {
        return List.of("Java: " + System.getProperty("java.version"),
                "CPU: " + Runtime.getRuntime().availableProcessors() + "x");
    }
}
