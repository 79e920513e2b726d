/*
 * Cancels close on the data storage while ShootingStarState.suppressSaves() is true, so nothing in
 * close runs.
 */
package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.ShootingStarState;

import net.minecraft.class_26;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips closing, and so writing, the dimension data storage while saves are suppressed.
 */
@Mixin(class_26.class)
public abstract class DimensionDataStorageMixin {

    @Inject(method = "close", at = @At("HEAD"), cancellable = true, require = 0)
    private void shooting_star_demo$unsaved(CallbackInfo ci) {
        if (ShootingStarState.suppressSaves()) {
            // Cancelling at the head skips the whole body of close, writing included; the check
            // runs on each call, so closing works again once suppression ends.
            ci.cancel();
        }
    }
}
