package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public final class class_1269 {
    public static final class_1269 field_5814 = new class_1269();
    public static final class_1269 field_5811 = new class_1269();
}
