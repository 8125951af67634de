/*
 * Hands Mod Menu ModConfigScreen.create as its screen factory, so the settings screen opens from
 * the mod list.
 */
package dev.popcorn.privacyplus.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ModConfigScreen::create;
    }
}
