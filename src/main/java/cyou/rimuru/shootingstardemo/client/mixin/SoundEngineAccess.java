/*
 * Exposes the engine's map from each sound to its channel handle, which ChannelHandleAccess and
 * SoundChannelAccess follow down to an AL source id.
 */
package cyou.rimuru.shootingstardemo.client.mixin;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_4235;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the engine's live channel table.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public interface SoundEngineAccess {

    @Accessor("field_18950")
    Map<class_1113, class_4235.class_4236> shooting_star_demo$channels();
}
