package net.fabricmc.fabric.api.event.lifecycle.v1;

// Stand-in for Fabric API (the host's modding API): only the members this mod uses.
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>();

    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
