// Stand-in for YACL's ConfigClassHandler: holds the one instance of a config class (its defaults
// until loaded), and loads and saves it through its serializer.
package dev.isxander.yacl3.config.v2.api;

import java.util.function.Function;

import net.minecraft.class_2960;

public final class ConfigClassHandler<T> {
    private final Class<T> configClass;
    private final ConfigSerializer<T> serializer;
    private T instance;

    private ConfigClassHandler(Class<T> configClass, Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
        this.configClass = configClass;
        this.instance = createDefaults();
        this.serializer = serializer.apply(this);
    }

    public static <T> Builder<T> createBuilder(Class<T> configClass) {
        return new Builder<>(configClass);
    }

    public T instance() { return instance; }

    public void save() { serializer.save(instance); }

    /**
     * Load swaps in a new object, so a reference taken earlier from instance() keeps the old
     * values. YACL loads into the one instance it holds, so such a reference stays current there.
     */
    public void load() { instance = serializer.load(); }

    public T createDefaults() {
        try {
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("config class needs a public no-argument constructor", e);
        }
    }

    public static final class Builder<T> {
        private final Class<T> configClass;
        private Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer;

        private Builder(Class<T> configClass) {
            this.configClass = configClass;
        }

        /** The config's name; the file is named by the serializer. */
        public Builder<T> id(class_2960 id) { return this; }

        public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
            this.serializer = serializer;
            return this;
        }

        public ConfigClassHandler<T> build() {
            return new ConfigClassHandler<>(configClass, serializer);
        }
    }
}
