package cyou.rimuru.rimulib.skill;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
public abstract class Skill {
    public abstract Object selectWarning();

    public abstract String title();
}
