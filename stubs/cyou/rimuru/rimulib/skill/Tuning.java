package cyou.rimuru.rimulib.skill;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
public class Tuning {
    public static class Limits {
    }
}
