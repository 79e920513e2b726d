package cyou.rimuru.rimulib.client.magic;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
import cyou.rimuru.rimulib.skill.Skill;

import net.minecraft.class_2561;

public final class ClientSkills {
    public static void applyLocks(String key, class_2561[] reasons) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public static class_2561 lockReason(Skill skill) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }
}
