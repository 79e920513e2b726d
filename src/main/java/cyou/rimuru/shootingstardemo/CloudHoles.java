package cyou.rimuru.shootingstardemo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The hole cast into the cloud layer: a disc in game space, open from one cloud tick until
 * another. The mod casts it by setting these fields; CloudRendererMixin carves it out of the mesh.
 */
@Environment(EnvType.CLIENT)
public final class CloudHoles {
    /** Whether a hole has been cast. */
    public static volatile boolean active;

    /** The disc's centre in game space, and its radius. */
    public static volatile double x;

    public static volatile double z;

    public static volatile double radius;

    /** The cloud tick the hole opens on, and the one it closes on. */
    public static volatile long start;

    public static volatile long end;

    private CloudHoles() {
    }

    public static boolean isHoleActive() {
        return active;
    }

    /**
     * The ticks the hole opens and closes on: the mesh must be rebuilt then to show or drop it.
     */
    public static boolean isHoleTick(long ticks) {
        return active && (ticks == start || ticks == end);
    }

    /**
     * Whether game position x, z lies in the disc while it is open at the given cloud tick.
     */
    public static boolean isInHole(double px, double pz, long time) {
        double dx = px - x;
        double dz = pz - z;
        return active && time >= start && time < end && dx * dx + dz * dz <= radius * radius;
    }
}
