package cyou.rimuru.shootingstardemo;

import net.minecraft.class_2248;

// Declared from its uses in the entry points; what its methods do and its values are not in this source.
public final class illlili11 {
    public static class_2248 liiiIll;
}
