package cyou.rimuru.rimulib.skill;

// Stand-in for the maker's library rimulib (served by no registry): only the members this mod calls.
import java.util.List;

public class SkillSet {
    public List<Skill> skills;
}
