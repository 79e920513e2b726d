package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.StartupTimer;

import net.minecraft.class_8610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the start of the configuration phase in the startup profile ({@link StartupTimer}). The
 * sibling marker to {@link ServerLoginPacketListenerImplMixin}.
 */
@Mixin(class_8610.class)
public abstract class ServerConfigurationPacketListenerImplMixin {

    /**
     * Marked at the head, before any configuration work runs; with require = 0 a missing target
     * just leaves no mark.
     */
    @Inject(method = "method_52409", at = @At("HEAD"), require = 0)
    private void shooting_star_demo$configuring(CallbackInfo ci) {
        StartupTimer.mark("config-start");
    }
}
