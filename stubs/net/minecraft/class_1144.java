package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public abstract class class_1144 {
    public abstract void method_4875(class_2960 id, class_3419 category);
}
