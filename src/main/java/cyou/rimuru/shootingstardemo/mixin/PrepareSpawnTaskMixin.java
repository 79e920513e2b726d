/*
 * Adds two StartupTimer marks around spawn preparation: spawn-start at the head of method_52376
 * and spawn-ready at the head of method_72296; neither changes behaviour.
 */
package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.StartupTimer;

import net.minecraft.class_11549;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Marks the start and end of the spawn preparation in the startup profile ({@link StartupTimer}).
 */
@Mixin(class_11549.class)
public abstract class PrepareSpawnTaskMixin {

    @Inject(method = "method_52376", at = @At("HEAD"), require = 0)
    private void shooting_star_demo$spawnStart(CallbackInfo ci) {
        StartupTimer.mark("spawn-start");
    }

    /**
     * The mark is taken before method_72296 does its work, and its return value is left alone.
     */
    @Inject(method = "method_72296", at = @At("HEAD"), require = 0)
    private void shooting_star_demo$spawnReady(CallbackInfoReturnable<class_3222> cir) {
        StartupTimer.mark("spawn-ready");
    }
}
