package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public final class class_10517 {
    // Private in the game; the mod's access widener opens it.
    public static class_5699.class_10388<class_2960, Object> field_55453;
}
