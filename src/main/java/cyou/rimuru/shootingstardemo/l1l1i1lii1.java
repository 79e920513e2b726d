package cyou.rimuru.shootingstardemo;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The cast request a client sends: skill id, range, power, speed, duration and whether it may
 * cast, in the order the client builds it and the server hands it on. Its id and codec values
 * are not in this source.
 */
public final class l1l1i1lii1 implements class_8710 {
    public static class_8710.class_9154<l1l1i1lii1> liiillli1l_4;
    public static class_9139<class_9129, l1l1i1lii1> liiillli1l_5;
    public final int liiillli1l;
    public final float liiillli1l_2;
    public final float i1Ii11l;
    public final float liiiIll;
    public final float li1Ill11I;
    public final boolean liiillli1l_3;

    public l1l1i1lii1(int skill, float range, float power, float speed, float duration, boolean canCast) {
        this.liiillli1l = skill;
        this.liiillli1l_2 = range;
        this.i1Ii11l = power;
        this.liiiIll = speed;
        this.li1Ill11I = duration;
        this.liiillli1l_3 = canCast;
    }
}
