/*
 * Runs before the key handler on each key event and starts a short masking pulse through
 * PrivacyPlus when F2 is pressed; releases and repeats are ignored, and the original handling
 * still runs.
 */
package dev.popcorn.privacyplus.mixin;

import dev.popcorn.privacyplus.PrivacyPlus;

import net.minecraft.class_309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public abstract class ScreenshotKeyMixin {
    @Inject(method = "onKey", at = @At("HEAD"))
    private void privacyplus$onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // GLFW F2 = 291 ; 1 = press
        if (key == 291 && action == 1) {
            PrivacyPlus.pulseMaskShort();
        }
    }
}
