package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public class class_9955 {
    public record class_9957(int comp_3007, int comp_3008) {
    }
}
