package cyou.rimuru.shootingstardemo.client.mixin;

import cyou.rimuru.shootingstardemo.SoundMixGate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1144;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the mix alive while the remix holds it.
 *
 * <p>Instead of stopping everything, every sound category except the master one is stopped, so
 * sounds playing under master keep going.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public abstract class SoundManagerMixin {

    /**
     * Without require = 0, a missing target fails at load rather than being skipped.
     */
    @Inject(method = "method_4881", at = @At("HEAD"), cancellable = true)
    private void shooting_star_demo$keepMix(CallbackInfo ci) {
        if (!SoundMixGate.isActive()) {
            return;
        }

        // Every category but master gets its own stop call, so sounds under master keep playing.
        for (class_3419 category : class_3419.values()) {
            if (category != class_3419.field_15250) {
                ((class_1144) (Object) this).method_4875(null, category);
            }
        }
        // Cancelled only after the per-category stops, so the original method never runs while the
        // gate holds.
        ci.cancel();
    }
}
