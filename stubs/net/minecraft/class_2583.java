// Stand-in for Minecraft's Style (yarn net.minecraft.text.Style): only the empty style.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583();

    private class_2583() {}
}
