package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public class class_572 {
    public final class_630 field_3401 = new class_630();
    public final class_630 field_27433 = new class_630();
}
