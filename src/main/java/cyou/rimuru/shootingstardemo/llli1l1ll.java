package cyou.rimuru.shootingstardemo;

import net.minecraft.class_310;
import net.minecraft.class_332;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class llli1l1ll {
    public static void liiillli1l(class_332 context, float tickDelta) {
        throw new UnsupportedOperationException("not in this source");
    }

    public static void i1Ii11l(class_332 context, float tickDelta) {
        throw new UnsupportedOperationException("not in this source");
    }

    public static void liiillli1l(class_310 client) {
        throw new UnsupportedOperationException("not in this source");
    }

    // The runnable, shake and post-effect hook.
    public static void liiillli1l() {
        throw new UnsupportedOperationException("not in this source");
    }

    // The predicate handed to registerPredicate.
    public static boolean liiillli1l(Object value) {
        throw new UnsupportedOperationException("not in this source");
    }

    // The consumer handed to registerPostFx.
    public static void liiillli1l(Object first, Object second) {
        throw new UnsupportedOperationException("not in this source");
    }
}
