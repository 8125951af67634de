/*
 * Builds the settings screen with YetAnotherConfigLib over the live ModConfig instance. Each
 * Option pairs a default with a getter and setter on the same cfg object, and each ButtonOption
 * runs its action at once. Options are built first, then placed into option groups and two
 * categories, and the finished config is turned into a screen over the given parent. Edits reach
 * the file only through ModConfig.save, called either by the screen's save callback or directly by
 * the two button actions.
 */
package dev.popcorn.privacyplus.config;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModConfigScreen {
    private ModConfigScreen() {}

    public static class_437 create(class_437 parent) {
        // Fetched once per screen; every lambda below closes over this object, so values written
        // here go to the instance ModConfig.get() returned when the screen was created.
        ModConfig cfg = ModConfig.get();

        // The first binding argument is the value the library restores on reset, matching the
        // field initializer in ModConfig (TOGGLE); the enum controller offers all four MaskMode
        // constants.
        Option<ModConfig.MaskMode> optMaskMode = Option.<ModConfig.MaskMode>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.maskMode"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.maskMode.desc")))
                .binding(ModConfig.MaskMode.TOGGLE, () -> cfg.maskMode, v -> cfg.maskMode = v)
                .controller(opt -> EnumControllerBuilder.create(opt).enumClass(ModConfig.MaskMode.class))
                .build();
        // Unticking this makes the tick handler return early and isMaskingActive report false,
        // whatever mode is picked.
        Option<Boolean> optEnabled = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.enabled"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.enabled.desc")))
                .binding(true, () -> cfg.enabled, v -> cfg.enabled = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        // Only has effect while maskMode is TOGGLE; in any other mode, or when this is off, the
        // tick handler forces streamer mode off.
        Option<Boolean> optAllowToggle = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.allowStreamerToggle"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.allowStreamerToggle.desc")))
                .binding(true, () -> cfg.allowStreamerToggle, v -> cfg.allowStreamerToggle = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        // Gates pulseMaskShort; with this off no new window opens, so SCREENSHOT_ONLY stops
        // masking once any earlier window ends.
        Option<Boolean> optAutoShot = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.autoMaskOnScreenshot"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.autoMaskOnScreenshot.desc")))
                .binding(true, () -> cfg.autoMaskOnScreenshot, v -> cfg.autoMaskOnScreenshot = v)
                .controller(TickBoxControllerBuilder::create)
                .build();

        // Options appear in the order added: master switch, mode, then the two settings that only
        // matter for some modes.
        ConfigCategory catGeneral = ConfigCategory.createBuilder()
                .name(class_2561.method_43471("title.privacyplus.category.general"))
                .option(optEnabled)
                .option(optMaskMode)
                .option(optAllowToggle)
                .option(optAutoShot)
                .build();

        // This option, maskChatCoordinates, maskFacing and the two randomisation toggles have a
        // name but no description.
        Option<Boolean> optMaskDebug = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.maskDebugHud"))
                .binding(true, () -> cfg.maskDebugHud, v -> cfg.maskDebugHud = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        Option<Boolean> optMaskChat = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.maskChatCoordinates"))
                .binding(true, () -> cfg.maskChatCoordinates, v -> cfg.maskChatCoordinates = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        Option<Boolean> optMaskAllHudText = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.maskAllHudText"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.maskAllHudText.desc")))
                .binding(true, () -> cfg.maskAllHudText, v -> cfg.maskAllHudText = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        // Default false matches the field initializer, making this the one target toggle that
        // starts off.
        Option<Boolean> optMaskFacing = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.maskFacing"))
                .binding(false, () -> cfg.maskFacing, v -> cfg.maskFacing = v)
                .controller(TickBoxControllerBuilder::create)
                .build();

        // The slider spans 2000 to 40000 in steps of 250, the same bounds clampedOffsetMagnitude
        // applies, so any slider value passes the clamp unchanged, while a hand-edited 50000 in
        // the file still reads back as 40000; the default 12000 sits 40 steps above the minimum.
        Option<Integer> optOffsetMagnitude = Option.<Integer>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.offsetMagnitude"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.offsetMagnitude.desc")))
                .binding(12000, () -> cfg.offsetMagnitude, v -> cfg.offsetMagnitude = v)
                .controller(opt -> IntegerSliderControllerBuilder.create(opt).range(2000, 40000).step(250))
                .build();
        Option<Boolean> optRandomRot = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.useRandomRotation"))
                .binding(true, () -> cfg.useRandomRotation, v -> cfg.useRandomRotation = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        Option<Boolean> optRandomRef = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.useRandomReflection"))
                .binding(true, () -> cfg.useRandomReflection, v -> cfg.useRandomReflection = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        // Acts outside the binding system: it increments seedBump and saves at once, the same
        // effect as ModConfig.bumpSeedAndSave, without waiting for the screen's save.
        ButtonOption optSeedBump = ButtonOption.createBuilder()
                .name(class_2561.method_43471("option.privacyplus.regenerateSeed"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.regenerateSeed.desc")))
                .text(class_2561.method_43471("option.privacyplus.regenerateSeed.button"))
                .action((scr, self) -> { cfg.seedBump++; ModConfig.save(); })
                .build();
        // Although built among the offset options, it is shown in the targets group below.
        Option<Boolean> optHideRight = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.hideDebugRight"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.hideDebugRight.desc")))
                .binding(true, () -> cfg.hideDebugRight, v -> cfg.hideDebugRight = v)
                .controller(TickBoxControllerBuilder::create)
                .build();

        OptionGroup grpTargets = OptionGroup.createBuilder()
                .name(class_2561.method_43471("title.privacyplus.group.targets"))
                .option(optMaskDebug)
                .option(optMaskChat)
                .option(optMaskAllHudText)
                .option(optMaskFacing)
                .option(optHideRight)
                .build();

        // MANUAL alone does not switch the base: isManualBaseActive also needs manualBaseEnabled,
        // and otherwise currentBasePos uses the position it is given.
        Option<ModConfig.BaseMode> optBaseMode = Option.<ModConfig.BaseMode>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.baseMode"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.baseMode.desc")))
                .binding(ModConfig.BaseMode.PLAYER, () -> cfg.baseMode, v -> cfg.baseMode = v)
                .controller(opt -> EnumControllerBuilder.create(opt).enumClass(ModConfig.BaseMode.class))
                .build();
        Option<Boolean> optManualBaseEnabled = Option.<Boolean>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.manualBaseEnabled"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.manualBaseEnabled.desc")))
                .binding(false, () -> cfg.manualBaseEnabled, v -> cfg.manualBaseEnabled = v)
                .controller(TickBoxControllerBuilder::create)
                .build();
        // Field limits: X and Z accept -30,000,000 to 30,000,000 and Y only -2048 to 2048;
        // ModConfig itself does not clamp these fields.
        Option<Integer> optManualX = Option.<Integer>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.manualBaseX"))
                .binding(0, () -> cfg.manualBaseX, v -> cfg.manualBaseX = v)
                .controller(opt -> IntegerFieldControllerBuilder.create(opt).min(-30_000_000).max(30_000_000))
                .build();
        Option<Integer> optManualY = Option.<Integer>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.manualBaseY"))
                .binding(64, () -> cfg.manualBaseY, v -> cfg.manualBaseY = v)
                .controller(opt -> IntegerFieldControllerBuilder.create(opt).min(-2048).max(2048))
                .build();
        Option<Integer> optManualZ = Option.<Integer>createBuilder()
                .name(class_2561.method_43471("option.privacyplus.manualBaseZ"))
                .binding(0, () -> cfg.manualBaseZ, v -> cfg.manualBaseZ = v)
                .controller(opt -> IntegerFieldControllerBuilder.create(opt).min(-30_000_000).max(30_000_000))
                .build();
        // Copies the position from mc.field_1724.method_24515() into the manual base and selects
        // it, matching ModConfig.setManualBase with saveNow true; it writes straight to cfg and
        // saves immediately.
        ButtonOption optSetFromPlayer = ButtonOption.createBuilder()
                .name(class_2561.method_43471("option.privacyplus.setManualBaseFromPlayer"))
                .description(OptionDescription.of(class_2561.method_43471("option.privacyplus.setManualBaseFromPlayer.desc")))
                .text(class_2561.method_43471("option.privacyplus.setManualBaseFromPlayer.button"))
                .action((scr, self) -> {
                    class_310 mc = class_310.method_1551();
                    // When field_1724 is null the click does nothing, so no zero or stale
                    // coordinates are written.
                    if (mc.field_1724 != null) {
                        class_2338 pp = mc.field_1724.method_24515();
                        cfg.manualBaseX = pp.method_10263();
                        cfg.manualBaseY = pp.method_10264();
                        cfg.manualBaseZ = pp.method_10260();
                        // Both flags are set, since isManualBaseActive requires MANUAL and
                        // manualBaseEnabled together.
                        cfg.baseMode = ModConfig.BaseMode.MANUAL;
                        cfg.manualBaseEnabled = true;
                        ModConfig.save();
                    }
                })
                .build();

        // Base settings: the mode selector, its enable flag, the three coordinates, then the copy
        // button.
        OptionGroup grpBase = OptionGroup.createBuilder()
                .name(class_2561.method_43471("title.privacyplus.group.base"))
                .option(optBaseMode)
                .option(optManualBaseEnabled)
                .option(optManualX)
                .option(optManualY)
                .option(optManualZ)
                .option(optSetFromPlayer)
                .build();

        ConfigCategory catMask = ConfigCategory.createBuilder()
                .name(class_2561.method_43471("title.privacyplus.category.mask"))
                .group(grpTargets)
                .group(grpBase)
                .option(optOffsetMagnitude)
                .option(optRandomRot)
                .option(optRandomRef)
                .option(optSeedBump)
                .build();

        // On save, the library applies pending edits through each binding's setter into cfg and
        // then runs ModConfig::save to write the JSON5 file; parent is the screen supplied by the
        // caller.
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43471("title.privacyplus"))
                .category(catGeneral)
                .category(catMask)
                .save(ModConfig::save)
                .build()
                .generateScreen(parent);
    }
}
