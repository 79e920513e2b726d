package cyou.rimuru.shootingstardemo;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// A payload declared from its uses in the entry points; its id and codec values are not in this source.
public final class iiii1liil implements class_8710 {
    public static class_8710.class_9154<iiii1liil> liiillli1l_6;
    public static class_9139<class_9129, iiii1liil> liiillli1l_7;
}
