package com.mojang.brigadier;

// Stand-in for Brigadier's command dispatcher (the game's command library): only what this mod names.
public class CommandDispatcher<S> {
}
