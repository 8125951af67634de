// Stand-in for Mod Menu's ModMenuApi: a "modmenu" entrypoint. The console's config command is Mod
// Menu's part: it opens the factory's screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
