package cyou.rimuru.shootingstardemo;

import net.minecraft.class_332;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class iii11lll1i {
    public static void liiillli1l(class_332 context, float tickDelta) {
        throw new UnsupportedOperationException("not in this source");
    }
}
