package cyou.rimuru.rimulib.client.magic;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
public class WhiteSpaceSource {
}
