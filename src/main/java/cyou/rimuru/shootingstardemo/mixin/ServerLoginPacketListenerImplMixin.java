package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.StartupTimer;

import net.minecraft.class_3248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the point a login is done in the startup profile ({@link StartupTimer}), at the head of
 * {@code method_52289}.
 */
@Mixin(class_3248.class)
public abstract class ServerLoginPacketListenerImplMixin {

    /**
     * Marked at the head; with require = 0 a missing target just leaves no mark.
     */
    @Inject(method = "method_52289", at = @At("HEAD"), require = 0)
    private void shooting_star_demo$loggedIn(CallbackInfo ci) {
        StartupTimer.mark("login-done");
    }
}
