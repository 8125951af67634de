// Stand-in for Minecraft's ClientPlayerEntity (yarn net.minecraft.client.network.ClientPlayerEntity):
// a position; the stand-in player looks south, level.
package net.minecraft;

public record class_746(double x, double y, double z) {
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }

    /** getBlockPos */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getYaw */
    public float method_36454() { return 0f; }
    /** getPitch */
    public float method_36455() { return 0f; }
}
