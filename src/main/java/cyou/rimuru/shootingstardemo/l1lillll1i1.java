package cyou.rimuru.shootingstardemo;

import net.minecraft.class_3222;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class l1lillll1i1 {
    public static void liiillli1l(class_3222 player, int skill, float range, float power, float speed, float duration, boolean canCast) {
        throw new UnsupportedOperationException("not in this source");
    }

    public static void liiillli1l(class_3222 player) {
        throw new UnsupportedOperationException("not in this source");
    }
}
