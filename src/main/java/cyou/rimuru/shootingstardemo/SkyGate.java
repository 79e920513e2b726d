package cyou.rimuru.shootingstardemo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * The gate over the sky: while the mod holds it, CloudRendererMixin skips the whole cloud pass.
 */
@Environment(EnvType.CLIENT)
public final class SkyGate {
    public static volatile boolean held;

    private SkyGate() {
    }

    public static boolean isActive(class_310 client) {
        return held;
    }
}
