package net.fabricmc.fabric.api.client.rendering.v1.hud;

// Stand-in for Fabric API (the host's modding API): only the members this mod uses.
import net.minecraft.class_2960;

public final class VanillaHudElements {
    /**
     * These stub ids define no equals, so each id equals only itself, unlike the game's
     * identifiers, which compare by namespace and path.
     */
    public static final class_2960 HOTBAR = class_2960.method_60655("minecraft", "hotbar");
    public static final class_2960 CROSSHAIR = class_2960.method_60655("minecraft", "crosshair");
    public static final class_2960 ARMOR_BAR = class_2960.method_60655("minecraft", "armor_bar");
    public static final class_2960 HEALTH_BAR = class_2960.method_60655("minecraft", "health_bar");
    public static final class_2960 FOOD_BAR = class_2960.method_60655("minecraft", "food_bar");
    public static final class_2960 AIR_BAR = class_2960.method_60655("minecraft", "air_bar");
    public static final class_2960 MOUNT_HEALTH = class_2960.method_60655("minecraft", "mount_health");
    public static final class_2960 INFO_BAR = class_2960.method_60655("minecraft", "info_bar");
    public static final class_2960 EXPERIENCE_LEVEL = class_2960.method_60655("minecraft", "experience_level");
    public static final class_2960 HELD_ITEM_TOOLTIP = class_2960.method_60655("minecraft", "held_item_tooltip");
    public static final class_2960 STATUS_EFFECTS = class_2960.method_60655("minecraft", "status_effects");
    public static final class_2960 CHAT = class_2960.method_60655("minecraft", "chat");
    public static final class_2960 OVERLAY_MESSAGE = class_2960.method_60655("minecraft", "overlay_message");
    public static final class_2960 SCOREBOARD = class_2960.method_60655("minecraft", "scoreboard");
    public static final class_2960 BOSS_BAR = class_2960.method_60655("minecraft", "boss_bar");
}
