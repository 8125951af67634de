// Stand-in for Minecraft's DrawContext (yarn net.minecraft.client.gui.DrawContext): nothing is
// painted; each drawn text is recorded for the frame being rendered.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> drawnTexts = new ArrayList<>();

    public List<String> drawnTexts() { return drawnTexts; }

    /** drawText(TextRenderer, String, x, y, color, shadow) */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text != null) drawnTexts.add(text);
        return x;
    }

    /** drawText(TextRenderer, OrderedText, x, y, color, shadow) */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        StringBuilder chars = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            chars.appendCodePoint(codePoint);
            return true;
        });
        drawnTexts.add(chars.toString());
        return x;
    }

    /** drawTextWithShadow(TextRenderer, OrderedText, x, y, color) */
    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        return method_51430(textRenderer, text, x, y, color, true);
    }
}
