package net.fabricmc.api;

// Stand-in for Fabric Loader (the host's mod loader): only the members this mod uses.
public enum EnvType {
    CLIENT,
    SERVER
}
