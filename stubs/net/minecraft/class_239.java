// Stand-in for Minecraft's HitResult (yarn net.minecraft.util.hit.HitResult); a plain one is a miss.
package net.minecraft;

public class class_239 {
}
