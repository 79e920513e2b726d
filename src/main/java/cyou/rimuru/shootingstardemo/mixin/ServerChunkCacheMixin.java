package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.ShootingStarState;

import net.minecraft.class_3215;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the shared state rescale the first int argument of {@code method_72267}, and skips saving
 * chunks while saves are suppressed.
 */
@Mixin(class_3215.class)
public abstract class ServerChunkCacheMixin {

    /**
     * With argsOnly and ordinal 0, this replaces the first int parameter before the method body
     * reads it.
     */
    @ModifyVariable(method="method_72267", at=@At("HEAD"), argsOnly=true, ordinal=0, require=0)
    private int shooting_star_demo$arrival(int factor) {
        return ShootingStarState.accelerate(factor);
    }

    /**
     * Cancelling at the head skips the whole chunk save while saves are suppressed.
     */
    @Inject(method = "method_17298", at = @At("HEAD"), cancellable = true, require = 0)
    private void shooting_star_demo$unsaved(boolean flush, CallbackInfo ci) {
        if (ShootingStarState.suppressSaves()) {
            ci.cancel();
        }
    }
}
