// Stand-in for Minecraft's MinecraftClient (yarn net.minecraft.client.MinecraftClient): the one
// client, with its player, crosshair target, keyboard, HUD parts and current screen.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** player */
    public class_746 field_1724;
    /** crosshairTarget */
    public class_239 field_1765;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** keyboard */
    public final class_309 field_1774 = new class_309(this);
    /** currentScreen */
    public class_437 field_1755;
    private final class_340 debugHud = new class_340(this);
    private final class_338 chatHud = new class_338(this);

    /** getInstance */
    public static class_310 method_1551() { return INSTANCE; }

    /** getDebugHud */
    public class_340 method_53526() { return debugHud; }

    public class_338 chatHud() { return chatHud; }

    /** setScreen */
    public void method_1507(class_437 screen) {
        if (screen != null) screen.field_22787 = this;
        field_1755 = screen;
    }

    /** One client tick: what the game does, then the END_CLIENT_TICK listeners. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
