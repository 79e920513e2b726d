package cyou.rimuru.rimulib.terrain;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
public final class Carving {
    public interface Joiner {
        void join();
    }
}
