package cyou.rimuru.shootingstardemo;

/**
 * The startup profile: each mark is recorded with its time since the first mark and reported with
 * the time since the mark before it, so the span between paired marks (spawn-start and
 * spawn-ready, say) can be read off the second.
 */
public final class StartupTimer {
    private static long first;

    private static long last;

    private static boolean started;

    private StartupTimer() {
    }

    /**
     * Records the mark, reports it and returns the nanoseconds since the previous mark (0 for the
     * first). Marks come from the server and the network threads alike.
     */
    public static synchronized long mark(String name) {
        long now = System.nanoTime();
        if (!started) {
            first = now;
            last = now;
            started = true;
        }
        long since = now - last;
        last = now;
        System.out.printf("[startup] %s +%.1f ms (%.1f ms)%n", name, since / 1e6, (now - first) / 1e6);
        return since;
    }
}
