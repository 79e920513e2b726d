package cyou.rimuru.shootingstardemo;

import net.minecraft.server.MinecraftServer;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class lii1lli11 {
    public static void liiillli1l_2(MinecraftServer server) {
        throw new UnsupportedOperationException("not in this source");
    }
}
