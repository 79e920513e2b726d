package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public abstract class class_1657 {
    public abstract boolean method_7325();

    public abstract class_1799 method_5998(class_1268 hand);

    public abstract void method_6104(class_1268 hand);

    public abstract boolean method_5715();

    public abstract void method_7353(class_2561 message, boolean overlay);
}
