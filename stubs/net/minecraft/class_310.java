package net.minecraft;

// Stand-in for the Minecraft class of this intermediary name (the host game): only the members this mod uses.
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    // No game runs here, so it is never paused.
    public boolean method_1493() {
        return false;
    }

    // Runs the task at once: there is no separate client thread here.
    public void execute(Runnable task) {
        task.run();
    }
}
