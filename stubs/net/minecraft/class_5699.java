package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public final class class_5699 {
    public interface class_10388<I, V> {
        void method_65325(I id, V value);
    }
}
