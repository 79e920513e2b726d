package cyou.rimuru.shootingstardemo.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4224;
import net.minecraft.class_4235;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the sound channel behind a sound engine's channel handle.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4235.class_4236.class)
public interface ChannelHandleAccess {

    /**
     * Mixin generates this getter; the name must match the field at runtime or the mixin fails to
     * apply.
     */
    @Accessor("field_18941")
    class_4224 shooting_star_demo$channel();
}
