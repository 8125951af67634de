/*
 * Rewrites the debug screen's position text while masking is active and the debug-HUD option is
 * on. The render hooks switch HudTextMasker's generic filter off for one render call, so lines
 * produced here are not masked a second time. The left-text hook computes position, block, chunk
 * and region values either relative to a manual base or through IsoMap's transform of the
 * base-relative position, then swaps them into the matching lines by prefix. The right-text hook
 * can blank the right column.
 */
package dev.popcorn.privacyplus.mixin;

import dev.popcorn.privacyplus.PrivacyPlus;
import dev.popcorn.privacyplus.config.ModConfig;
import dev.popcorn.privacyplus.utils.HudTextMasker;
import dev.popcorn.privacyplus.utils.IsoMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_340;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_340.class)
public abstract class DebugHudMixin {

    // Begin/end suppression of global filter while our hand-crafted debug text is rendered.
    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;)V", at = @At("HEAD"))
    private void privacyplus$beforeRender(class_332 ctx, CallbackInfo ci) {
        // Paired with the RETURN hook below; between the two, HudTextMasker.shouldMask() returns
        // false on this thread.
        HudTextMasker.suspendFiltering(true);
    }
    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;)V", at = @At("RETURN"))
    private void privacyplus$afterRender(class_332 ctx, CallbackInfo ci) {
        HudTextMasker.suspendFiltering(false);
    }

    // When we actively mask, always transform the left debug text in one pass (update XYZ/Block/Chunk/Region and targeted lines).
    @Inject(method = "getLeftText", at = @At("RETURN"), cancellable = true)
    private void privacyplus$left(CallbackInfoReturnable<List<String>> cir) {
        // Inhibit when global masking is paused or not active
        if (!PrivacyPlus.isMaskingActive()) return;
        // Either gate returns early and leaves the vanilla list untouched.
        if (!ModConfig.get().maskDebugHud) return;

        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        // Without a player there is no position to derive from, so the original lines stay.
        if (p == null) return;

        ModConfig cfg = ModConfig.get();
        // The anchor is resolved from the config with the player's block position passed in, and
        // both branches below subtract it.
        class_2338 base = cfg.currentBasePos(p.method_24515());

        // Use raw doubles for maximum precision
        final boolean useManualBase = cfg.isManualBaseActive();

        double rx, ry, rz;
        int bx, by, bz;
        int cx, cz;
        int regionX, regionZ;

        if (useManualBase) {
            // Compute from raw coords offset by the anchor
            rx = p.method_23317() - base.method_10263();
            ry = p.method_23318() - base.method_10264();
            rz = p.method_23321() - base.method_10260();
            bx = (int)Math.floor(rx);
            by = (int)Math.floor(ry);
            bz = (int)Math.floor(rz);
            // Arithmetic shifts floor toward negative infinity: bx = -17 gives cx = -2 and regionX
            // = -1, while bx = 17 gives cx = 1 and regionX = 0.
            cx = bx >> 4; cz = bz >> 4;
            regionX = cx >> 5; regionZ = cz >> 5;
        } else {
            // ISO transform in relative space
            rx = p.method_23317() - base.method_10263();
            ry = p.method_23318() - base.method_10264();
            rz = p.method_23321() - base.method_10260();
            // Only X and Z go through IsoMap, and Y stays the plain base-relative height. Block,
            // chunk and region are then derived from the mapped values, so every line agrees with
            // the displayed XYZ.
            double[] xz = IsoMap.map(rx, rz);
            rx = xz[0];             // fake rel x
            rz = xz[1];             // fake rel z
            // Block/chunk derive from floor of fake relative
            bx = (int)Math.floor(rx);
            by = (int)Math.floor(ry);
            bz = (int)Math.floor(rz);
            cx = bx >> 4; cz = bz >> 4;
            regionX = cx >> 5; regionZ = cz >> 5;
        }

        // These stay null unless the crosshair is on a block hit, and in that case the vanilla
        // targeted lines pass through unchanged.
        String targetedBlockLine = null;
        String targetedFluidLine = null;
        class_239 hr = mc.field_1765;
        if (hr instanceof class_3965 bhr) {
            class_2338 bp = bhr.method_17777();
            if (useManualBase) {
                // Target position relative to the anchor
                int brx = bp.method_10263() - base.method_10263();
                int bry = bp.method_10264() - base.method_10264();
                int brz = bp.method_10260() - base.method_10260();
                targetedBlockLine = "Targeted Block: " + brx + ", " + bry + ", " + brz;
                targetedFluidLine = "Targeted Fluid: " + brx + ", " + bry + ", " + brz;
            } else {
                // ISO-mapped: relative + map → floor
                int y = bp.method_10264() - base.method_10264();
                // Uses the same base-relative IsoMap transform as the player's position, floored
                // to whole blocks; Y is only offset.
                double[] txz = IsoMap.map(bp.method_10263() - base.method_10263(), bp.method_10260() - base.method_10260());
                int fx = (int)Math.floor(txz[0]);
                int fz = (int)Math.floor(txz[1]);
                targetedBlockLine = "Targeted Block: " + fx + ", " + y + ", " + fz;
                targetedFluidLine = "Targeted Fluid: " + fx + ", " + y + ", " + fz;
            }
        }

        // Replace the position lines, keep the rest
        List<String> in = cir.getReturnValue();
        // Builds a fresh list in the original order, replacing lines by prefix and copying every
        // other line as is.
        List<String> out = new ArrayList<>(in.size());
        for (String s : in) {
            if (s.startsWith("XYZ:")) {
                // With a manual base the XYZ line shows floored whole numbers; otherwise it shows
                // the mapped values to one decimal.
                if (useManualBase) {
                    // whole block coordinates
                    out.add(String.format(Locale.ROOT, "XYZ: %d / %d / %d", bx, by, bz));
                } else {
                    // fake (unrounded)
                    out.add(String.format(Locale.ROOT, "XYZ: %.1f / %.1f / %.1f", rx, ry, rz));
                }
            } else if (s.startsWith("Block:")) {
                out.add(String.format(Locale.ROOT, "Block: %d %d %d", bx, by, bz));
            } else if (s.startsWith("Chunk:")) {
                // Region values are the chunk coordinates shifted right by five, which is 32
                // chunks per region.
                out.add(String.format(Locale.ROOT, "Chunk: %d %d  in  %d %d", cx, cz, regionX, regionZ));
            } else if (cfg.maskFacing && s.startsWith("Facing:")) {
                // Neither the direction nor the angles
                out.add("Facing: hidden");
            } else if (targetedBlockLine != null && s.startsWith("Targeted Block:")) {
                out.add(targetedBlockLine);
            } else if (targetedFluidLine != null && s.startsWith("Targeted Fluid:")) {
                out.add(targetedFluidLine);
            } else {
                out.add(s);
            }
        }
        // The rewritten list replaces the method's result for the caller.
        cir.setReturnValue(out);
    }

    // Optionally hide the right-side debug text.
    @Inject(method = "getRightText", at = @At("RETURN"), cancellable = true)
    private void privacyplus$rightBlockAll(CallbackInfoReturnable<List<String>> cir) {
        // Inhibit when global masking is paused or not active
        if (!PrivacyPlus.isMaskingActive()) return;
        if (!ModConfig.get().maskDebugHud) return;
        if (ModConfig.get().hideDebugRight) {
            // With hideDebugRight set, the right column gets an empty list instead of its usual
            // lines.
            cir.setReturnValue(Collections.emptyList());
        }
    }
}
