package cyou.rimuru.rimulib.client;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
public final class CutsceneKeys {
    // Which keys the library registers is not shown in this source, so none are.
    public static void register() {
    }
}
