/*
 * Runs the server mixins' handlers on instances merged into their targets. MinecraftServerMixin
 * goes into the Server subclass so its running state can be set. Handlers are driven through the
 * static fields of ShootingStarState and WorldVisibility. The tests check cancellation, return
 * values, rewritten deadline fields and the printed startup marks. reset clears those statics so
 * no session, hurry, key pair or hidden world leaks into the next test.
 */
package cyou.rimuru.shootingstardemo.mixin;

import static cyou.rimuru.shootingstardemo.Mixed.call;
import static cyou.rimuru.shootingstardemo.Mixed.field;
import static cyou.rimuru.shootingstardemo.Mixed.handler;
import static cyou.rimuru.shootingstardemo.Mixed.into;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import cyou.rimuru.shootingstardemo.ShootingStarState;
import cyou.rimuru.shootingstardemo.WorldVisibility;
import cyou.rimuru.shootingstardemo.client.mixin.ClientSuggestionProviderMixin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.class_11549;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_26;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3248;
import net.minecraft.class_3324;
import net.minecraft.class_3898;
import net.minecraft.class_5321;
import net.minecraft.class_5579;
import net.minecraft.class_637;
import net.minecraft.class_8610;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class ServerMixinsTest {
    /** A server whose running state the test sets. */
    public static class Server extends MinecraftServer {
        /**
         * Starts true so a merged server counts as running until a test turns it off.
         */
        public boolean running = true;

        @Override
        public boolean method_3806() {
            return running;
        }
    }

    @AfterEach
    void reset() {
        ShootingStarState.activeServer = null;
        ShootingStarState.haltingServer = null;
        ShootingStarState.session = null;
        ShootingStarState.hurrySession = null;
        ShootingStarState.hurryDeadline = 0;
        ShootingStarState.pendingKeyPair = null;
        WorldVisibility.hidden.clear();
    }

    /** Calls the mixin's save handler with false flags, returning its callback. */
    private static CallbackInfo save(Object mixin) throws Throwable {
        // The save handlers' signatures differ from mixin to mixin, so the arguments are sized
        // from the handler's own parameter types. Every slot gets false, and the last slot gets
        // the callback.
        Class<?>[] types = handler(mixin, "shooting_star_demo$unsaved").getParameterTypes();
        Object[] args = new Object[types.length];
        Arrays.fill(args, false);
        // A handler ending in CallbackInfoReturnable gets one, so the value it sets can be read
        // back; the others get a plain cancellable CallbackInfo.
        CallbackInfo ci = types[types.length - 1] == CallbackInfoReturnable.class
                ? new CallbackInfoReturnable<Boolean>("save", true) : new CallbackInfo("save", true);
        args[types.length - 1] = ci;
        call(mixin, "shooting_star_demo$unsaved", args);
        return ci;
    }

    @Test
    void everySaveIsSkippedWhileSavesAreSuppressedAndOnlyThen() throws Throwable {
        // Six savers, each merged into its own target, must follow one rule: run normally without
        // a session, and skip while one is live.
        List<Object> savers = List.of(into(ChunkMapMixin.class, class_3898.class),
                into(DimensionDataStorageMixin.class, class_26.class),
                into(PersistentEntitySectionManagerMixin.class, class_5579.class),
                into(PlayerListMixin.class, class_3324.class),
                into(ServerChunkCacheMixin.class, class_3215.class),
                into(MinecraftServerMixin.class, Server.class));
        for (Object saver : savers) {
            assertFalse(save(saver).isCancelled(), saver.getClass().getSimpleName());
        }
        // A non-null session makes suppressSaves true, so every saver must cancel, and a
        // returnable one must report false.
        ShootingStarState.session = new Object();
        for (Object saver : savers) {
            CallbackInfo ci = save(saver);
            assertTrue(ci.isCancelled(), saver.getClass().getSimpleName());
            if (ci instanceof CallbackInfoReturnable<?> returnable) {
                assertEquals(false, returnable.getReturnValue());
            }
        }
    }

    @Test
    void arrivalFactorIsRescaledOnlyDuringAHurry() throws Throwable {
        List<Object> levels = List.of(into(ServerChunkCacheMixin.class, class_3215.class), into(ServerLevelMixin.class, class_3218.class));
        // The deadline is 60 s ahead, but hurrySession is still null, so accelerate keeps factor
        // 3; the deadline alone does not start a hurry.
        ShootingStarState.hurryDeadline = System.nanoTime() + 60_000_000_000L;
        for (Object level : levels) {
            assertEquals(3, call(level, "shooting_star_demo$arrival", 3));
        }
        ShootingStarState.hurrySession = new Object();
        for (Object level : levels) {
            // A live hurry before its deadline gives 3 times HURRY_SPEEDUP 25, which is 75, from
            // both the chunk cache and the level.
            assertEquals(75, call(level, "shooting_star_demo$arrival", 3));
        }
    }

    @Test
    void hurryPullsOnlyTheActiveServersDeadlinesAndOnlyUntilTheHurryEnds() throws Throwable {
        Object active = into(MinecraftServerMixin.class, Server.class);
        Object other = into(MinecraftServerMixin.class, Server.class);
        for (Object server : List.of(active, other)) {
            // Long.MAX_VALUE and 5 are values the assertions can tell apart from anything the
            // handler writes.
            field(server, "field_47139").set(server, Long.MAX_VALUE);
            field(server, "field_47140").set(server, 5L);
        }
        ShootingStarState.activeServer = (MinecraftServer) active;
        ShootingStarState.hurrySession = new Object();
        ShootingStarState.hurryDeadline = System.nanoTime() + 60_000_000_000L;
        call(active, "shooting_star_demo$hurry", new CallbackInfo("hurry", false));
        call(other, "shooting_star_demo$hurry", new CallbackInfo("hurry", false));
        // The active server's field_47139 is pulled to at most now plus 2 ms (2_000_000 ns), while
        // field_47140 keeps its 5.
        assertTrue((long) field(active, "field_47139").get(active) <= System.nanoTime() + 2_000_000L);
        assertEquals(5L, field(active, "field_47140").get(active));
        // other is not activeServer, so its deadline is untouched even during the hurry.
        assertEquals(Long.MAX_VALUE, field(other, "field_47139").get(other));

        field(active, "field_47139").set(active, Long.MAX_VALUE);
        ShootingStarState.hurryDeadline = System.nanoTime() - 1;
        call(active, "shooting_star_demo$hurry", new CallbackInfo("hurry", false));
        // Past hurryDeadline the handler leaves field_47139 alone, though hurrySession is still
        // set.
        assertEquals(Long.MAX_VALUE, field(active, "field_47139").get(active));
    }

    @Test
    void haltingServerStopsKeepingUpOnceItNoLongerRuns() throws Throwable {
        Server halting = (Server) into(MinecraftServerMixin.class, Server.class);
        Server other = (Server) into(MinecraftServerMixin.class, Server.class);
        ShootingStarState.haltingServer = halting;
        CallbackInfoReturnable<Boolean> ci = new CallbackInfoReturnable<>("method_3866", true);
        call(halting, "shooting_star_demo$halting", ci);
        // The halting server still runs, so the first call lets the original method go ahead.
        assertFalse(ci.isCancelled());
        halting.running = false;
        other.running = false;
        call(halting, "shooting_star_demo$halting", ci);
        // Once it stops running, the handler cancels with false as the result.
        assertTrue(ci.isCancelled());
        assertEquals(false, ci.getReturnValue());
        CallbackInfoReturnable<Boolean> otherCi = new CallbackInfoReturnable<>("method_3866", true);
        call(other, "shooting_star_demo$halting", otherCi);
        // other has also stopped, but it is not haltingServer, so its method runs as usual.
        assertFalse(otherCi.isCancelled());
    }

    @Test
    void keyPairMadeAheadIsHandedOutOnceAndOnlyDuringASession() throws Throwable {
        Object server = into(MinecraftServerMixin.class, Server.class);
        KeyPair ahead = new KeyPair(null, null);
        KeyPair generated = new KeyPair(null, null);
        // original always returns generated, so any other result must have come from
        // pendingKeyPair.
        Operation<KeyPair> original = args -> generated;
        ShootingStarState.pendingKeyPair = ahead;
        // Without a session, the pair made ahead is not used and stays pending.
        assertSame(generated, call(server, "shooting_star_demo$madeAhead", original));
        assertSame(ahead, ShootingStarState.pendingKeyPair);
        ShootingStarState.session = new Object();
        assertSame(ahead, call(server, "shooting_star_demo$madeAhead", original));
        // During a session the pair is handed out once and the field cleared, so the third call
        // falls back to original.
        assertNull(ShootingStarState.pendingKeyPair);
        assertSame(generated, call(server, "shooting_star_demo$madeAhead", original));
    }

    @Test
    void startupStepsAreMarkedInTheProfile() throws Throwable {
        Object server = into(MinecraftServerMixin.class, Server.class);
        Object spawn = into(PrepareSpawnTaskMixin.class, class_11549.class);
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Marks are printed on System.out, so output is captured for the calls and restored in
        // finally even if a handler throws.
        System.setOut(new PrintStream(out, true));
        try {
            call(server, "shooting_star_demo$keyMark", new CallbackInfo("keys", false));
            call(server, "shooting_star_demo$levelsMark", new CallbackInfo("levels", false));
            call(server, "shooting_star_demo$preparedMark", new CallbackInfo("prepared", false));
            call(spawn, "shooting_star_demo$spawnStart", new CallbackInfo("spawn", false));
            call(spawn, "shooting_star_demo$spawnReady", new CallbackInfoReturnable<>("player", false));
            call(into(ServerConfigurationPacketListenerImplMixin.class, class_8610.class), "shooting_star_demo$configuring", new CallbackInfo("config", false));
            call(into(ServerLoginPacketListenerImplMixin.class, class_3248.class), "shooting_star_demo$loggedIn", new CallbackInfo("login", false));
        } finally {
            System.setOut(saved);
        }
        List<String> marks = new ArrayList<>();
        // Each line reads "[startup] name +x ms (y ms)", so the second space-separated token is
        // the mark's name.
        out.toString().lines().forEach(line -> marks.add(line.split(" ")[1]));
        // The order matches the calls above, since each handler prints its mark when it is called.
        assertEquals(List.of("keypair", "levels-start", "prepared", "spawn-start", "spawn-ready", "config-start", "login-done"), marks);
    }

    @Test
    void dimensionCompletionsDropHiddenWorldsOnServerAndClient() throws Throwable {
        class_5321<class_1937> shown = new class_5321<>();
        class_5321<class_1937> hidden = new class_5321<>();
        WorldVisibility.hidden.add(hidden);
        for (Object source : List.of(into(CommandSourceStackMixin.class, class_2168.class), into(ClientSuggestionProviderMixin.class, class_637.class))) {
            // The callback starts with both keys as the original result. The handler must replace
            // it with the set without the hidden key, on the server source and the client
            // suggestion provider alike.
            CallbackInfoReturnable<Set<class_5321<class_1937>>> ci = new CallbackInfoReturnable<>("method_29310", true, Set.of(shown, hidden));
            call(source, "shooting_star_demo$hideWorlds", ci);
            assertEquals(Set.of(shown), ci.getReturnValue());
        }
    }
}
