package net.fabricmc.fabric.api.client.rendering.v1.hud;

// Stand-in for Fabric API (the host's modding API): only the members this mod uses.
import java.util.function.Function;

import net.minecraft.class_2960;

// The game's HUD draws the elements; no HUD exists here, so nothing is kept.
public final class HudElementRegistry {
    public static void addLast(class_2960 id, HudElement element) {
    }

    public static void replaceElement(class_2960 id, Function<HudElement, HudElement> replacer) {
    }
}
