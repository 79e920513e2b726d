package net.fabricmc.fabric.api.event;

// Stand-in for Fabric API (the host's modding API): only the members this mod uses.
// Listeners are registered through the game's own event bus, which is not here.
public class Event<T> {
}
