package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
// The game's categories in its order; the game has a later UI category too, which no code here names.
public enum class_3419 {
    field_15250,
    field_15253,
    field_15247,
    field_15252,
    field_15245,
    field_15251,
    field_15254,
    field_15248,
    field_15256,
    field_15246
}
