package cyou.rimuru.shootingstardemo;

import net.minecraft.class_2960;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class iilil1iiil {
    public static class_2960 liiillli1l;
    public static Object liiillli1l_2;
}
