package net.minecraft.server;

// Stand-in for the Minecraft server class (the host game): only the members this mod uses.
public abstract class MinecraftServer {
    public abstract boolean method_3806();
}
