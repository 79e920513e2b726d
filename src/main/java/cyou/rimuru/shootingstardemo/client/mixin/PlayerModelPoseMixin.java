/*
 * After method_62110 sets the player model's angles, the injection reads the CastPoseData on the
 * render state and moves both arms toward its stored angles by its blend weight, one arm at a time
 * through apply.
 */
package cyou.rimuru.shootingstardemo.client.mixin;

import cyou.rimuru.shootingstardemo.CastPoseData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_3532;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Raises the arms after the model has set its angles, blended by the cast-pose data stored on the
 * player's render state.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_591.class)
abstract class PlayerModelPoseMixin {

    @Inject(method = "method_62110", at = @At("TAIL"))
    private void shootingStarDemo$castPose(class_10055 state, CallbackInfo ci) {
        CastPoseData pose;
        // With no pose data, or a blend of zero or less, the model's own angles stay as they are.
        if ((pose = state.getData(CastPoseData.KEY)) == null || pose.blend <= 0.0F) {
            return;
        }
        // The double cast reaches the arm parts of class_572, so the target must extend it.
        class_572 model = (class_572) (Object) this;
        float blend = pose.blend;
        apply(model.field_3401, pose.leftArmX, pose.leftArmY, pose.leftArmZ, blend);
        apply(model.field_27433, pose.rightArmX, pose.rightArmY, pose.rightArmZ, blend);
    }

    private static void apply(class_630 arm, float x, float y, float z, float blend) {
        // A NaN x skips the whole arm, so its y and z are ignored too.
        if (Float.isNaN(x)) {
            return;
        }
        arm.field_3654 = class_3532.method_16439(blend, arm.field_3654, x);
        arm.field_3675 = class_3532.method_16439(blend, arm.field_3675, y);
        arm.field_3674 = class_3532.method_16439(blend, arm.field_3674, z);
    }
}
