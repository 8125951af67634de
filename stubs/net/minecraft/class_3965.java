// Stand-in for Minecraft's BlockHitResult (yarn net.minecraft.util.hit.BlockHitResult).
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;

    public class_3965(class_2338 blockPos) {
        this.blockPos = blockPos;
    }

    /** getBlockPos */
    public class_2338 method_17777() { return blockPos; }
}
