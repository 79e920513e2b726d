package cyou.rimuru.shootingstardemo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * Which worlds are hidden: the command completion mixins drop these keys from the dimensions they
 * offer.
 */
public final class WorldVisibility {
    /** The keys of the hidden worlds, filled by the mod. */
    public static final Set<class_5321<class_1937>> hidden = ConcurrentHashMap.newKeySet();

    private WorldVisibility() {
    }

    public static boolean isHidden(class_5321<class_1937> key) {
        return hidden.contains(key);
    }
}
