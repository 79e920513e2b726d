package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public class class_630 {
    public float field_3654;
    public float field_3675;
    public float field_3674;
}
