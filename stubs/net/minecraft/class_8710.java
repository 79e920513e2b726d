package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public interface class_8710 {
    final class class_9154<T extends class_8710> {
    }
}
