package cyou.rimuru.shootingstardemo;

import net.minecraft.class_3222;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class lii11illli {
    public static void liiillli1l(class_3222 player) {
        throw new UnsupportedOperationException("not in this source");
    }
}
