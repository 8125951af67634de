// Stand-in for Minecraft's Keyboard (yarn net.minecraft.client.Keyboard): a key press counts for
// the key bindings of that key; F3 shows or hides the debug HUD.
package net.minecraft;

public class class_309 {
    private static final int F3 = 292;
    private static final int PRESS = 1;
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (action != PRESS) return;
        if (key == F3) client.method_53526().toggleDebugHud();
        class_304.method_1420(class_3675.method_15985(key, scancode));
    }
}
