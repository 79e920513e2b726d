package cyou.rimuru.shootingstardemo;

import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// A payload declared from its uses in the entry points; its id and codec values are not in this source.
public final class ll1lil1iill implements class_8710 {
    public static class_8710.class_9154<ll1lil1iill> liiillli1l_3;
    public static class_9139<class_9129, ll1lil1iill> liiillli1l_4;
    public Map<?, ?> liiillli1l;
}
