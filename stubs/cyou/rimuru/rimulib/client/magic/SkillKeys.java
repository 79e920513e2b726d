package cyou.rimuru.rimulib.client.magic;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
import cyou.rimuru.rimulib.skill.Skill;

import net.minecraft.class_2561;

public final class SkillKeys {
    public static String menu;

    public static class_2561 name(String key) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public static String label(Skill skill) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }
}
