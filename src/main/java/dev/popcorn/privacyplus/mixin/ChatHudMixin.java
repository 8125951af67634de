package dev.popcorn.privacyplus.mixin;

import dev.popcorn.privacyplus.PrivacyPlus;
import dev.popcorn.privacyplus.config.ModConfig;
import dev.popcorn.privacyplus.utils.HudTextMasker;

import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_338.class)
public abstract class ChatHudMixin {

    // While chat masks its own lines, the global HUD text filter is suspended so no line is masked twice.
    @Inject(method = "render", at = @At("HEAD"))
    private void privacyplus$beforeRender(class_332 ctx, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        if (privacyplus$masksChat()) HudTextMasker.suspendFiltering(true);
    }
    @Inject(method = "render", at = @At("RETURN"))
    private void privacyplus$afterRender(class_332 ctx, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        HudTextMasker.suspendFiltering(false);
    }

    // Masks each line as it is drawn, so a message that came before masking began is masked too.
    @ModifyArg(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawTextWithShadow(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/OrderedText;III)I"), index = 1)
    private class_5481 privacyplus$maskLine(class_5481 line) {
        return privacyplus$masksChat() ? HudTextMasker.maskOrdered(line) : line;
    }

    private static boolean privacyplus$masksChat() {
        return PrivacyPlus.isMaskingActive() && ModConfig.get().maskChatCoordinates;
    }
}
