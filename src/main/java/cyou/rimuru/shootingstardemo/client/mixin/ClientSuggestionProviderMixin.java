package cyou.rimuru.shootingstardemo.client.mixin;

import cyou.rimuru.shootingstardemo.WorldVisibility;

import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.minecraft.class_637;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The client side of the same thing as the server's command suggestions: hidden worlds are
 * filtered out of the dimension keys the client offers for completion.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_637.class)
public abstract class ClientSuggestionProviderMixin {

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
