// Stand-in for Minecraft's ChatHud (yarn net.minecraft.client.gui.hud.ChatHud): the received
// messages, drawn oldest first as OrderedText with a shadow.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final class_310 client;
    private final List<class_2561> messages = new ArrayList<>();

    public class_338(class_310 client) {
        this.client = client;
    }

    /** addMessage */
    public void method_1812(class_2561 message) {
        messages.add(message);
    }

    /** render */
    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        int y = 180;
        for (class_2561 message : messages) {
            context.method_35720(client.field_1772, message.method_30937(), 4, y, 0xFFFFFF);
            y += 9;
        }
    }
}
