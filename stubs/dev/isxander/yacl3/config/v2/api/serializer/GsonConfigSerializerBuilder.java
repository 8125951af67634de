// Stand-in for YACL's GsonConfigSerializerBuilder: keeps a config's @SerialEntry fields in a JSON
// file through Gson. Reading is lenient, so JSON5 comments are taken; a missing file is written
// with the defaults; a file that cannot be read is logged and the defaults are kept.
package dev.isxander.yacl3.config.v2.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.ConfigSerializer;
import dev.isxander.yacl3.config.v2.api.SerialEntry;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GsonConfigSerializerBuilder<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GsonConfigSerializerBuilder.class);
    private final ConfigClassHandler<T> handler;
    /**
     * This starts from a bare Gson builder, so the file is written on one line and null fields are
     * left out. YACL's serializer starts from a builder that pretty-prints, serializes nulls and
     * adapts Minecraft text and style types.
     */
    private GsonBuilder gsonBuilder = new GsonBuilder();
    private Path path;

    private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) {
        this.handler = handler;
    }

    public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) {
        return new GsonConfigSerializerBuilder<>(handler);
    }

    public GsonConfigSerializerBuilder<T> setPath(Path path) {
        this.path = path;
        return this;
    }

    public GsonConfigSerializerBuilder<T> appendGsonBuilder(UnaryOperator<GsonBuilder> change) {
        gsonBuilder = change.apply(gsonBuilder);
        return this;
    }

    /** Files are always read leniently, which takes JSON5's comments. */
    public GsonConfigSerializerBuilder<T> setJson5(boolean json5) { return this; }

    public ConfigSerializer<T> build() {
        Gson gson = gsonBuilder.create();
        List<Field> entries = Arrays.stream(handler.instance().getClass().getFields())
                .filter(field -> field.isAnnotationPresent(SerialEntry.class))
                .toList();
        return new ConfigSerializer<>() {
            @Override
            public void save(T instance) {
                JsonObject json = new JsonObject();
                try {
                    for (Field field : entries) {
                        json.add(field.getName(), gson.toJsonTree(field.get(instance), field.getGenericType()));
                    }
                    Files.createDirectories(path.getParent());
                    Files.writeString(path, gson.toJson(json));
                } catch (IOException | IllegalAccessException e) {
                    LOGGER.error("Could not save config {}", path, e);
                }
            }

            @Override
            public T load() {
                T config = handler.createDefaults();
                if (Files.notExists(path)) {
                    save(config);
                    return config;
                }
                try (Reader reader = Files.newBufferedReader(path)) {
                    JsonObject json = gson.fromJson(reader, JsonObject.class);
                    for (Field field : entries) {
                        Object value = json.has(field.getName())
                                ? gson.fromJson(json.get(field.getName()), field.getGenericType()) : null;
                        if (value != null) field.set(config, value);
                    }
                    return config;
                } catch (IOException | IllegalAccessException | RuntimeException e) {
                    LOGGER.error("Could not read config {}, keeping the defaults", path, e);
                    return handler.createDefaults();
                }
            }
        };
    }
}
