package net.fabricmc.fabric.api.client.rendering.v1.hud;

// Stand-in for Fabric API (the host's modding API): only the members this mod uses.
import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudElement {
    void render(class_332 context, class_9779 tickCounter);
}
