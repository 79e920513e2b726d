/*
 * Checks how far each entry point gets before it throws NoSuchMethodError, by reading the stack
 * frames of the entry class alone. The client test also requires a second call to throw the very
 * same error object.
 */
package cyou.rimuru.shootingstardemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cyou.rimuru.shootingstardemo.client.ShootingStarDemoClient;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The hidden links have no bootstrap here, so each entry point stops at its first one. */
class EntryPointsTest {
    /**
     * Keeps only frames whose class name equals the entry class exactly, innermost first, so
     * frames of nested classes, whose names differ, are dropped.
     */
    private static List<String> steps(Throwable thrown, Class<?> entry) {
        return Arrays.stream(thrown.getStackTrace()).filter(frame -> frame.getClassName().equals(entry.getName()))
                .map(StackTraceElement::getMethodName).toList();
    }

    @Test
    void serverStopsLinkingItsFirstStringWhileLoading() {
        NoSuchMethodError error = assertThrows(NoSuchMethodError.class, ShootingStarDemo::new);
        assertEquals(List.of("secondaryBootstrap", "readId", "<clinit>"), steps(error, ShootingStarDemo.class));
    }

    @Test
    void clientStopsAtItsFirstStageAndKeepsThatFailure() {
        ShootingStarDemoClient client = new ShootingStarDemoClient();
        NoSuchMethodError error = assertThrows(NoSuchMethodError.class, client::onInitializeClient);
        assertEquals(List.of("handleCore", "initStageA", "onInitializeClient"), steps(error, ShootingStarDemoClient.class));
        // assertSame, not just the same type, proves the first failure is kept and rethrown rather
        // than met again.
        assertSame(error, assertThrows(NoSuchMethodError.class, client::onInitializeClient));
    }
}
