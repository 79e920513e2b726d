package cyou.rimuru.shootingstardemo;

import java.security.KeyPair;

import net.minecraft.server.MinecraftServer;

/**
 * Server state that the mod sets and the server mixins read: the companion server, the live
 * session and its hurry, the server being halted and a key pair made ahead of time.
 */
public final class ShootingStarState {
    /**
     * MinecraftServerMixin pulls the next tick deadlines to 2 ms ahead while hurrying, so a 50 ms
     * tick runs this many times as often.
     */
    private static final int HURRY_SPEEDUP = 25;

    /** The companion server; only it is hurried. */
    public static volatile MinecraftServer activeServer;

    /** The server being halted; it stops keeping up its ticks once it no longer runs. */
    public static volatile MinecraftServer haltingServer;

    /** The live session, or null. */
    public static volatile Object session;

    /** The live hurry, or null. */
    public static volatile Object hurrySession;

    /** The System.nanoTime() at which a hurry ends and the normal pacing resumes. */
    public static volatile long hurryDeadline;

    /** A key pair made ahead of time, handed out once by MinecraftServerMixin, or null. */
    public static volatile KeyPair pendingKeyPair;

    private ShootingStarState() {
    }

    /**
     * Whether saves are skipped: while a session is live its companion world is not kept, and a
     * server being halted is not saved either.
     */
    public static boolean suppressSaves() {
        return session != null || haltingServer != null;
    }

    /**
     * Rescales a factor by the hurry's speed-up while a hurry is live and before its deadline, so
     * the world keeps pace with the hurried ticks; otherwise the factor is kept.
     */
    public static int accelerate(int factor) {
        boolean hurrying = hurrySession != null && System.nanoTime() < hurryDeadline;
        return hurrying ? factor * HURRY_SPEEDUP : factor;
    }
}
