package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
