package net.fabricmc.fabric.api.networking.v1;

// Stand-in for Fabric API (the host's modding API): only the members this mod uses.
public interface PacketSender {
}
