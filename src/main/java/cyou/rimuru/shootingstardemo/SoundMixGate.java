package cyou.rimuru.shootingstardemo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The gate the remix holds: while it holds, SoundManagerMixin keeps sounds under master playing
 * when everything would be stopped.
 */
@Environment(EnvType.CLIENT)
public final class SoundMixGate {
    public static volatile boolean held;

    private SoundMixGate() {
    }

    public static boolean isActive() {
        return held;
    }
}
