package cyou.rimuru.rimulib.client;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
public final class ClientHooks {
    public interface Shake {
        void shake();
    }
}
