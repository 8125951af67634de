// Stand-in for Minecraft's KeyBinding (yarn net.minecraft.client.option.KeyBinding): once registered
// with the game, it counts the presses of its key until they are read.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    private static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    /** wasPressed: true once for each press not read yet */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** onKeyPressed */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == key.code()) binding.timesPressed++;
        }
    }

    /** The game's part of KeyBindingHelper.registerKeyBinding. */
    public static void register(class_304 binding) {
        REGISTERED.add(binding);
    }
}
