package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.WorldVisibility;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides hidden worlds from the dimension completions of commands such as {@code /execute in}.
 *
 * <p>{@code method_29310} returns the set of dimension keys the command source knows about;
 * filtering the returned set means tab-completion never offers a hidden world.
 */
@Mixin(class_2168.class)
public abstract class CommandSourceStackMixin {

    /**
     * Runs at every return, so the filter sees the final set whichever path built it.
     */
    @Inject(method = "method_29310", at = @At("RETURN"), cancellable = true)
    private void shooting_star_demo$hideWorlds(CallbackInfoReturnable<Set<class_5321<class_1937>>> ci) {
        // A new set is built, so the original set is never modified here; if every key is hidden,
        // an empty set is returned.
        Set<class_5321<class_1937>> dimensions = ci.getReturnValue().stream()
                .filter(key -> !WorldVisibility.isHidden(key))
                .collect(Collectors.toSet());
        ci.setReturnValue(dimensions);
    }
}
