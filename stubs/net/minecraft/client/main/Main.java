// Stand-in for the game window, keyboard and Mod Menu: a console that reads one command a line,
// runs one client tick after each, and prints the texts the game draws.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.gui.YACLScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_746;

public final class Main {
    private static final String USAGE = "commands: pos X Y Z | target X Y Z | target none | key NAME | tick N | wait MS"
            + " | frame | chat TEXT | config | set NAME VALUE | press NAME | save | close | quit";

    private Main() {}

    /**
     * The game's own main parses launch arguments and opens the game window, whereas this one
     * ignores its arguments and reads console commands until the input ends or quit is typed.
     */
    public static void main(String[] args) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && execute(line, System.out)) {
            System.out.flush();
        }
    }

    /** Runs one command, then one client tick; false once the command is quit. */
    public static boolean execute(String line, PrintStream out) {
        class_310 client = class_310.method_1551();
        String command = line.trim();
        String[] words = command.split("\\s+");
        try {
            switch (words[0]) {
                case "quit" -> {
                    return false;
                }
                case "pos" -> client.field_1724 = new class_746(
                        Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "target" -> client.field_1765 = words[1].equals("none") ? new class_239() : new class_3965(new class_2338(
                        Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "key" -> {
                    int key = keyCode(words[1]);
                    client.field_1774.method_1466(1L, key, 0, 1, 0); // press
                    client.field_1774.method_1466(1L, key, 0, 0, 0); // release
                }
                case "tick" -> { // the last of the N ticks is the one after every command
                    for (int i = 1; i < Integer.parseInt(words[1]); i++) client.tick();
                }
                case "wait" -> Thread.sleep(Long.parseLong(words[1]));
                case "frame" -> {
                    class_332 context = new class_332();
                    if (client.method_53526().shouldShowDebugHud()) client.method_53526().method_1846(context);
                    client.chatHud().method_1805(context, 0, 0, 0, false);
                    render(client, context, out);
                }
                case "chat" -> client.chatHud().method_1812(class_2561.method_43470(command.substring(4).trim()));
                case "config" -> {
                    for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                        client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
                    }
                    render(client, new class_332(), out);
                }
                case "set" -> {
                    int valueStart = command.lastIndexOf(' ');
                    out.println(configScreen(client).set(command.substring(4, valueStart).trim(), command.substring(valueStart + 1)));
                }
                case "press" -> configScreen(client).press(command.substring(6).trim());
                case "save" -> configScreen(client).save();
                case "close" -> configScreen(client).method_25419();
                default -> out.println(USAGE);
            }
        } catch (IllegalStateException e) {
            out.println(e.getMessage());
        } catch (RuntimeException e) {
            out.println(USAGE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        client.tick();
        return true;
    }

    /** Draws the open screen, if any, then prints every text drawn. */
    private static void render(class_310 client, class_332 context, PrintStream out) {
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, 0f);
        context.drawnTexts().forEach(out::println);
    }

    private static YACLScreen configScreen(class_310 client) {
        if (client.field_1755 instanceof YACLScreen screen) return screen;
        throw new IllegalStateException("no config screen is open: type config");
    }

    /** GLFW key codes: letters and digits are their character, F1..F12 are 290..301. */
    private static int keyCode(String name) {
        String key = name.toUpperCase();
        if (key.matches("F([1-9]|1[0-2])")) return 289 + Integer.parseInt(key.substring(1));
        if (key.matches("[A-Z0-9]")) return key.charAt(0);
        throw new IllegalArgumentException(name);
    }
}
