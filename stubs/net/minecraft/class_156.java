package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public final class class_156 {
    public static long method_648() {
        return System.nanoTime();
    }
}
