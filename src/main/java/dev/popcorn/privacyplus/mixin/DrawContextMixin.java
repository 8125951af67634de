package dev.popcorn.privacyplus.mixin;

import dev.popcorn.privacyplus.utils.HudTextMasker;

import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * The global HUD text filter. Every HUD text is drawn through one of these two drawText overloads,
 * so while HudTextMasker.shouldMask() holds the masked text is drawn instead.
 */
@Mixin(class_332.class)
public abstract class DrawContextMixin {
    @ModifyVariable(method = "drawText(Lnet/minecraft/client/font/TextRenderer;Ljava/lang/String;IIIZ)I", at = @At("HEAD"), argsOnly = true)
    private String privacyplus$maskString(String text) {
        return HudTextMasker.shouldMask() ? HudTextMasker.maskAnyCoordsString(text) : text;
    }

    @ModifyVariable(method = "drawText(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/OrderedText;IIIZ)I", at = @At("HEAD"), argsOnly = true)
    private class_5481 privacyplus$maskOrdered(class_5481 text) {
        return HudTextMasker.shouldMask() ? HudTextMasker.maskOrdered(text) : text;
    }
}
