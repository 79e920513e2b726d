/*
 * Tests the rules of ShootingStarState, StartupTimer and CloudHoles by setting their static fields
 * directly. reset clears the server and hole fields after each test, because static state would
 * otherwise carry into the next test.
 */
package cyou.rimuru.shootingstardemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StateRulesTest {
    @AfterEach
    void reset() {
        ShootingStarState.haltingServer = null;
        ShootingStarState.session = null;
        ShootingStarState.hurrySession = null;
        ShootingStarState.hurryDeadline = 0;
        CloudHoles.active = false;
    }

    @Test
    void savesAreAlsoSuppressedWhileAServerIsHalting() {
        assertFalse(ShootingStarState.suppressSaves());
        // Any non-null server is enough, since suppressSaves only compares the field with null.
        ShootingStarState.haltingServer = new MinecraftServer() {
            @Override
            public boolean method_3806() {
                return false;
            }
        };
        assertTrue(ShootingStarState.suppressSaves());
    }

    @Test
    void aHurryPastItsDeadlineNoLongerAccelerates() {
        ShootingStarState.hurrySession = new Object();
        // A deadline one nanosecond past fails the System.nanoTime() < hurryDeadline check, so 3
        // comes back unscaled instead of 75.
        ShootingStarState.hurryDeadline = System.nanoTime() - 1;
        assertEquals(3, ShootingStarState.accelerate(3));
    }

    @Test
    void aMarkReportsTheTimeSinceTheMarkBefore() throws InterruptedException {
        StartupTimer.mark("before");
        Thread.sleep(300);
        long since = StartupTimer.mark("after");
        assertTrue(since >= 300_000_000L, "since " + since);
        // The third mark follows at once, so its gap is far below the 300 ms slept before the
        // second.
        assertTrue(StartupTimer.mark("again") < since);
    }

    @Test
    void aHoleRebuildsOnItsOpeningAndClosingTicksAndHoldsItsDiscWhileOpen() {
        CloudHoles.x = 10;
        CloudHoles.z = -10;
        CloudHoles.radius = 5;
        CloudHoles.start = 100;
        CloudHoles.end = 200;
        assertFalse(CloudHoles.isHoleTick(100));
        assertFalse(CloudHoles.isInHole(10, -10, 150));
        CloudHoles.active = true;
        assertTrue(CloudHoles.isHoleTick(100));
        assertTrue(CloudHoles.isHoleTick(200));
        assertFalse(CloudHoles.isHoleTick(150));
        // Offset (3, -4) from centre (10, -10) gives 9 + 16 = 25, equal to radius squared, so the
        // rim counts. z -14.1 gives 9 + 16.81 = 25.81, which falls outside.
        assertTrue(CloudHoles.isInHole(13, -14, 100));
        assertFalse(CloudHoles.isInHole(13, -14.1, 100));
        assertFalse(CloudHoles.isInHole(10, -10, 99));
        // Tick 99 is before start, and 200 equals end, which the half-open range excludes even
        // though 200 is still a hole tick.
        assertFalse(CloudHoles.isInHole(10, -10, 200));
    }
}
