// Stand-in for Minecraft's TextRenderer (yarn net.minecraft.client.font.TextRenderer): no fonts here.
package net.minecraft;

public class class_327 {
}
