// Stand-in for Minecraft's InputUtil (yarn net.minecraft.client.util.InputUtil): keys by GLFW code.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    /** InputUtil.Type; field_1668 is KEYSYM */
    public enum class_307 { field_1668 }

    /** InputUtil.Key */
    public record class_306(int code) {}

    /** fromKeyCode */
    public static class_306 method_15985(int keyCode, int scanCode) {
        return new class_306(keyCode);
    }
}
