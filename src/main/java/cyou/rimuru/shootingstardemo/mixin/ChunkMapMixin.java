/*
 * Makes method_39992 return false at once while ShootingStarState.suppressSaves() holds.
 */
package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.ShootingStarState;

import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips saving chunks while saves are suppressed.
 */
@Mixin(class_3898.class)
public abstract class ChunkMapMixin {

    @Inject(method = "method_39992", at = @At("HEAD"), cancellable = true, require = 0)
    private void shooting_star_demo$unsaved(CallbackInfoReturnable<Boolean> ci) {
        if (ShootingStarState.suppressSaves()) {
            // Setting the return value cancels the method, so its own work is skipped; require = 0
            // lets the mixin load even if the target is absent.
            ci.setReturnValue(false);
        }
    }
}
