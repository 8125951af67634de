// Stand-in for Minecraft's Text (yarn net.minecraft.text.Text): plain text, no formatting.
package net.minecraft;

public interface class_2561 {
    String getString();

    /** asOrderedText */
    class_5481 method_30937();

    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** translatable: the English text of the key, or the key itself when no lang file has it */
    static class_5250 method_43471(String key) {
        return new class_5250(class_5250.translate(key));
    }
}
