// Stand-in for Minecraft's MutableText (yarn net.minecraft.text.MutableText). Translations come
// from the assets/<namespace>/lang/en_us.json files on the classpath; the namespace is the key's
// second part, as in "option.privacyplus.enabled".
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_5250 implements class_2561 {
    private static final Map<String, JsonObject> LANGUAGES = new ConcurrentHashMap<>();
    private final String text;

    class_5250(String text) {
        this.text = text;
    }

    @Override
    public String getString() { return text; }

    @Override
    public class_5481 method_30937() {
        return class_5481.method_30747(text, class_2583.field_24360);
    }

    static String translate(String key) {
        String[] parts = key.split("\\.");
        // Only the en_us.json of the key's second dotted part is read here, while the game merges
        // every namespace's language files for the selected language.
        JsonObject language = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "", namespace -> {
            InputStream in = class_5250.class.getClassLoader()
                    .getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
            if (in == null) return new JsonObject();
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return language.has(key) ? language.get(key).getAsString() : key;
    }
}
