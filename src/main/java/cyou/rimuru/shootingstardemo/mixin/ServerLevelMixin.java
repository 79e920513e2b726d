package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.ShootingStarState;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Lets the shared state rescale the first int argument of {@code method_72270}, the level-side
 * counterpart of {@link ServerChunkCacheMixin}.
 */
@Mixin(class_3218.class)
public abstract class ServerLevelMixin {

    /**
     * With argsOnly and ordinal 0, this replaces the first int parameter before the method body
     * reads it.
     */
    @ModifyVariable(method = "method_72270", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private int shooting_star_demo$arrival(int factor) {
        return ShootingStarState.accelerate(factor);
    }
}
