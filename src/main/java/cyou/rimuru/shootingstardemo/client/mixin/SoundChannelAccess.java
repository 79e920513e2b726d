package cyou.rimuru.shootingstardemo.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4224;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the AL source id a sound channel plays through.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4224.class)
public interface SoundChannelAccess {

    /**
     * Read-only: this accessor gives no way to set the source id.
     */
    @Accessor("field_18893")
    int shooting_star_demo$source();
}
