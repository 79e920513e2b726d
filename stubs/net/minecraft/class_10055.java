package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

// getData and setData are added to this class by Fabric API's rendering module.
public class class_10055 {
    private final Map<RenderStateDataKey<?>, Object> data = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(RenderStateDataKey<T> key) {
        return (T) data.get(key);
    }

    public <T> void setData(RenderStateDataKey<T> key, T value) {
        data.put(key, value);
    }
}
