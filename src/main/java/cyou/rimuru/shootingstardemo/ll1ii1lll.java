package cyou.rimuru.shootingstardemo;

import net.minecraft.class_310;
import net.minecraft.class_332;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class ll1ii1lll {
    public static void liiillli1l(class_310 client) {
        throw new UnsupportedOperationException("not in this source");
    }

    public static void liiillli1l(class_332 context) {
        throw new UnsupportedOperationException("not in this source");
    }
}
