// Stand-in for Minecraft's OrderedText (yarn net.minecraft.text.OrderedText): styled characters,
// read one by one through a visitor.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);

    /** styledForwardsVisitedString */
    static class_5481 method_30747(String text, class_2583 style) {
        return visitor -> {
            for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
                if (!visitor.accept(i, style, text.codePointAt(i))) return false;
            }
            return true;
        };
    }
}
