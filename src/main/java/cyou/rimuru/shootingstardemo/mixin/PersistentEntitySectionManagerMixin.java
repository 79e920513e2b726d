/*
 * Cancels method_31836 at its head while ShootingStarState.suppressSaves() is true, so no entity
 * sections are written during that call.
 */
package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.ShootingStarState;

import net.minecraft.class_5579;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips writing entity sections while saves are suppressed.
 */
@Mixin(class_5579.class)
public abstract class PersistentEntitySectionManagerMixin {

    @Inject(method = "method_31836", at = @At("HEAD"), cancellable = true, require = 0)
    private void shooting_star_demo$unsaved(CallbackInfo ci) {
        // Checked on every call, so writes resume as soon as suppressSaves() turns false.
        if (ShootingStarState.suppressSaves()) {
            ci.cancel();
        }
    }
}
