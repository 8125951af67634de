// Stand-in for YACL's config screen: draws its title, categories, groups, options and buttons as
// lines of text; the console sets options by their shown name, presses buttons and saves.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_332;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    private final YetAnotherConfigLib config;
    private final class_437 parent;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        this.config = config;
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        List<String> lines = new ArrayList<>();
        lines.add(config.title().getString());
        for (ConfigCategory category : config.categories()) {
            lines.add("[" + category.name().getString() + "]");
            category.options().forEach(option -> lines.add("  " + option.line()));
            for (OptionGroup group : category.groups()) {
                lines.add("  " + group.name().getString());
                group.options().forEach(option -> lines.add("    " + option.line()));
            }
        }
        int y = 10;
        for (String line : lines) {
            context.method_51433(field_22787.field_1772, line, 10, y, 0xFFFFFF, false);
            y += 12;
        }
    }

    /** Sets an option's pending value; says what it now shows, or why the value was refused. */
    public String set(String name, String value) {
        Option<?> option = option(name);
        try {
            option.requestSet(value);
            return option.line();
        } catch (IllegalArgumentException e) {
            return "refused " + value + " for " + name + ": " + e.getMessage();
        }
    }

    public void press(String name) {
        if (!(option(name) instanceof ButtonOption button)) throw new IllegalStateException(name + " is not a button");
        button.press(this);
    }

    /** Writes every pending value through its binding, then runs the save action. */
    public void save() {
        options().forEach(Option::applyValue);
        config.saveFunction().run();
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    private Option<?> option(String name) {
        return options().filter(option -> option.name().getString().equalsIgnoreCase(name)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no option named " + name));
    }

    private Stream<Option<?>> options() {
        return config.categories().stream().flatMap(category -> Stream.concat(category.options().stream(),
                category.groups().stream().flatMap(group -> group.options().stream())));
    }
}
