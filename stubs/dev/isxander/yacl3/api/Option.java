// Stand-in for YACL's Option: a named value bound to a config field. The screen sets a pending
// value through the option's controller; save writes it through the binding.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public interface Option<T> {
    class_2561 name();

    /** The option as the screen shows it. */
    String line();

    /** Sets the pending value from its text; a value the controller refuses changes nothing. */
    default void requestSet(String text) {
        throw new IllegalArgumentException("it takes no value");
    }

    /** Writes the pending value through the binding, if there is one. */
    default void applyValue() {}

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    final class Builder<T> {
        private class_2561 name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        /** The console screen shows no descriptions. */
        public Builder<T> description(OptionDescription description) { return this; }

        /** The default is what the config field starts as; the screen has no reset. */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            return new Option<>() {
                private final ControllerBuilder<T> parser = controller.apply(this);
                private T pending;

                @Override
                public class_2561 name() { return name; }

                @Override
                public String line() {
                    return name.getString() + ": " + (pending != null ? pending : getter.get());
                }

                @Override
                public void requestSet(String text) {
                    pending = parser.parse(text);
                }

                @Override
                public void applyValue() {
                    if (pending == null) return;
                    setter.accept(pending);
                    pending = null;
                }
            };
        }
    }
}
