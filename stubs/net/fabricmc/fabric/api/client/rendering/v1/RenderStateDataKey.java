package net.fabricmc.fabric.api.client.rendering.v1;

// Stand-in for Fabric API (the host's modding API): only the members this mod uses.
import java.util.function.Supplier;

public final class RenderStateDataKey<T> {
    private RenderStateDataKey() {
    }

    public static <T> RenderStateDataKey<T> create(Supplier<String> debugName) {
        return new RenderStateDataKey<>();
    }
}
