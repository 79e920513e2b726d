package cyou.rimuru.shootingstardemo;

import cyou.rimuru.rimulib.skill.Tuning;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// A payload declared from its uses in the entry points; its id and codec values are not in this source.
public final class i11ilil1l implements class_8710 {
    public static class_8710.class_9154<i11ilil1l> liiillli1l_4;
    public static class_9139<class_9129, i11ilil1l> liiillli1l_5;
    public int[] liiillli1l;
    public int[] i1Ii11l;
    public byte[] liiillli1l_2;
    public Tuning.Limits[] liiillli1l_3;
}
