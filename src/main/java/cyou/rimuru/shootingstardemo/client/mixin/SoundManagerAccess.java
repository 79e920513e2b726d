/*
 * Gives access to the sound engine inside the sound manager, the first step before reading its
 * channel table through SoundEngineAccess.
 */
package cyou.rimuru.shootingstardemo.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1140;
import net.minecraft.class_1144;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the sound engine out of the sound manager.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public interface SoundManagerAccess {

    @Accessor("field_5590")
    class_1140 shooting_star_demo$engine();
}
