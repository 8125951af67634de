// Stand-in for Minecraft's Screen (yarn net.minecraft.client.gui.screen.Screen).
package net.minecraft;

public abstract class class_437 {
    /** client */
    public class_310 field_22787;

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** render */
    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
