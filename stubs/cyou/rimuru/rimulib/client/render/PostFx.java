package cyou.rimuru.rimulib.client.render;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
public final class PostFx {
    public interface Render {
        void render();
    }
}
