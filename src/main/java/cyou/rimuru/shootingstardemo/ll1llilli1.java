package cyou.rimuru.shootingstardemo;

import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1657;
import net.minecraft.class_1792;

/**
 * The skill item. The client sets its three hooks: the use action, the skill label and the menu
 * name. Its skill set is not in this source.
 */
public class ll1llilli1 extends class_1792 {
    public static BiConsumer<class_1657, ll1llilli1> liiillli1l;
    public static Function<Skill, String> liiillli1l_2;
    public static Supplier<String> liiillli1l_3;
    public SkillSet liiillli1l_4;
}
