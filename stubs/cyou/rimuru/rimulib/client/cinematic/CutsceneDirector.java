package cyou.rimuru.rimulib.client.cinematic;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
import net.minecraft.class_332;

public final class CutsceneDirector {
    public static void renderHud(class_332 context, float tickDelta) {
        throw new UnsupportedOperationException("rimulib stand-in: the library is not here");
    }

    public enum Style {
        HINT
    }
}
