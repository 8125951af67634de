// Stand-in for YACL's ButtonOption: a named button that runs its action when pressed.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.BiConsumer;

import net.minecraft.class_2561;

public final class ButtonOption implements Option<Void> {
    private final class_2561 name;
    private final class_2561 text;
    private final BiConsumer<YACLScreen, ButtonOption> action;

    private ButtonOption(class_2561 name, class_2561 text, BiConsumer<YACLScreen, ButtonOption> action) {
        this.name = name;
        this.text = text;
        this.action = action;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    @Override
    public class_2561 name() { return name; }

    @Override
    public String line() {
        return name.getString() + " [" + text.getString() + "]";
    }

    public void press(YACLScreen screen) {
        action.accept(screen, this);
    }

    public static final class Builder {
        private class_2561 name;
        private class_2561 text;
        private BiConsumer<YACLScreen, ButtonOption> action;

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        /** The console screen shows no descriptions. */
        public Builder description(OptionDescription description) { return this; }

        public Builder text(class_2561 text) {
            this.text = text;
            return this;
        }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) {
            this.action = action;
            return this;
        }

        /**
         * Builds even when the name or action is null; YACL's builder refuses to build a
         * ButtonOption that lacks either one.
         */
        public ButtonOption build() {
            return new ButtonOption(name, text, action);
        }
    }
}
