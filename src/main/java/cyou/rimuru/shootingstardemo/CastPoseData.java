package cyou.rimuru.shootingstardemo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

/**
 * The cast pose stored on a player's render state: the arm angles to raise to and how far to
 * blend toward them. PlayerModelPoseMixin applies it.
 */
@Environment(EnvType.CLIENT)
public final class CastPoseData {
    public static final RenderStateDataKey<CastPoseData> KEY = RenderStateDataKey.create(() -> "cast_pose");

    public float blend;

    public float leftArmX;

    public float leftArmY;

    public float leftArmZ;

    public float rightArmX;

    public float rightArmY;

    public float rightArmZ;
}
