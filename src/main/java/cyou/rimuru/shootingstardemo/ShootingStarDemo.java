/*
 * Sets up the mod's Fabric entry point. Each library and game call goes through a lazily linked
 * call site: every private helper owns one slot in Linkage.cells, runs a bootstrap handle on first
 * use, caches the resulting CallSite or LinkageError, and then calls the target with invokeExact.
 * The static initializer derives the shared int state first, then builds logger, displayName and
 * channelKey through these helpers. onInitialize walks three nested stages in a fixed order: flag
 * and config loading, terrain and spawn setup, then payload registration, event listeners,
 * commands and a startup log line. The state value picks each stage's case and gates entry to the
 * next, so any change to state changes which stages run.
 */
package cyou.rimuru.shootingstardemo;

import com.mojang.brigadier.CommandDispatcher;

import cyou.rimuru.rimulib.ModLog;
import cyou.rimuru.rimulib.RimuMod;
import cyou.rimuru.rimulib.net.RimuNet;
import cyou.rimuru.rimulib.terrain.Carving;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2680;

/**
 * Fabric calls onInitialize as the mod's main entry point. The static initializer has already
 * filled cells 0 to 9 by then, so those helpers reuse their links.
 */
public final class ShootingStarDemo implements ModInitializer {
    /**
     * Built in the static initializer from lookupMod and readName. At the end of onInitialize it
     * is handed to logStartup.
     */
    public static final ModLog logger;
    /**
     * Holds the result of encodeName(readSeed()). It is the second element of the startup log
     * arguments.
     */
    public static final String displayName;
    /**
     * Holds the result of encodeKey(readKey()), set once during class initialization.
     */
    public static final String channelKey;
    /**
     * Public and non-final. Every switch and check in onInitialize reads it, and so does the
     * payload receiver lambda at the moment each packet arrives, not when the lambda is created.
     */
    public static int state;

    static {
        // Initial control-flow state, mixed from a fixed seed
        int seed = Float.floatToRawIntBits(1.0847341F) ^ 0x59e4951a;
        // Three xor-shift-and-multiply rounds scramble the seed. Int multiplication wraps modulo
        // 2^32, so overflow is part of the result and gives the same value on every JVM.
        int mixed = (seed ^ seed >>> 15) * 739982445;
        int mixed2 = (mixed ^ mixed >>> 12) + 374761393;
        state = (mixed2 ^ mixed2 >>> 16) * -2048144789;
        // Arguments run left to right: readId, then lookupMod, then readName, then createLog. A
        // LinkageError from a helper is an Error and ends class initialization as is. Any other
        // exception arrives wrapped in ExceptionInInitializerError, and the class cannot be used
        // afterwards.
        logger = createLog(lookupMod(readId(), ShootingStarDemo.class), readName());
        // readSeed links and runs before encodeName, so cell 7 is filled before cell 6.
        displayName = encodeName(readSeed());
        // Same order as the line above: readKey fills cell 9 before encodeKey fills cell 8.
        channelKey = encodeKey(readKey());
    }

    @Override
    public void onInitialize() {
        // Each stage is an endless loop over a switch on state XOR a stage constant. Two case
        // labels share one body. Every other value throws IllegalStateException, which is outside
        // any try, so it leaves onInitialize and aborts mod setup.
        while (true) {
            switch (state ^ 0x9132e705) {
                case 142628498:
                case 467146192:
                    // An IllegalStateException from these calls sends control back to the switch.
                    // Unless something changed state, the loop re-enters this case and repeats all
                    // three calls from setFlag on. The exception is rethrown only when state
                    // equals the sentinel tested below.
                    try {
                        setFlag(readPath(), true);
                        loadConfig();
                        loadCache();
                    } catch (IllegalStateException e) {
                        if (state != -1964313899) {
                            continue;
                        }
                        throw e;
                    }
                    int check = state;
                    // check | 1 forces the second factor to be odd. The wrapped int product must
                    // equal the fixed value for setup to enter the next stage; otherwise continue
                    // re-runs this whole stage from the start.
                    if (check * (check | 1) == 2008769849) {
                        // The lambda tests each class_2680 it gets with method_27852 against the
                        // static illlili11.liiiIll. The cast gives the lambda its target type,
                        // since registerFilter takes a raw Predicate.
                        registerFilter((Predicate<class_2680>) entry -> entry.method_27852(illlili11.liiiIll));
                        while (true) {
                            switch (state ^ 0x94346436) {
                                case 227101693:
                                case 517904099:
                                    try {
                                        // joinCarving runs before initTerrain, initPalette and
                                        // initNoise. A retry after an IllegalStateException
                                        // repeats all four, so the joiner can be handed over more
                                        // than once.
                                        joinCarving(l11l1lii1::liiillli1l);
                                        initTerrain();
                                        initPalette();
                                        initNoise();
                                    } catch (IllegalStateException e) {
                                        if (state != -1964313899) {
                                            continue;
                                        }
                                        throw e;
                                    }
                                    int check2 = state;
                                    if (check2 * (check2 | 1) == 2008769849) {
                                        // initSpawn and initTimers sit outside any try block, so
                                        // an IllegalStateException from them is not retried and
                                        // leaves onInitialize.
                                        initSpawn();
                                        initTimers();
                                        while (true) {
                                            switch (state ^ 0xee3314be) {
                                                case 1692001899:
                                                case 2004989560:
                                                    try {
                                                        initNetworkHandlers();
                                                        initChannels();
                                                        // The same l1l1i1lii1.liiillli1l_4 key is passed to
                                                        // RimuNet.receive further down, so that receiver is
                                                        // bound to the type registered here.
                                                        RimuNet.c2s(l1l1i1lii1.liiillli1l_4, l1l1i1lii1.liiillli1l_5);
                                                    } catch (IllegalStateException e) {
                                                        if (state != -1964313899) {
                                                            continue;
                                                        }
                                                        throw e;
                                                    }
                                                    int check3 = state;
                                                    // Once this third check passes, every remaining
                                                    // registration and the log call run without a retry
                                                    // wrapper. A failure in any one of them skips all
                                                    // the lines after it.
                                                    if (check3 * (check3 | 1) == 2008769849) {
                                                        RimuNet.c2s(l11ll1ili1l.liiillli1l_2, l11ll1ili1l.liiillli1l_3);
                                                        RimuNet.s2c(iiii1liil.liiillli1l_6, iiii1liil.liiillli1l_7);
                                                        RimuNet.s2c(i11ilil1l.liiillli1l_4, i11ilil1l.liiillli1l_5);
                                                        RimuNet.s2c(ll1lil1iill.liiillli1l_3, ll1lil1iill.liiillli1l_4);
                                                        // The receiver repeats the stage loop at packet time
                                                        // with its own XOR constant, reading state when each
                                                        // packet is handled.
                                                        RimuNet.receive(l1l1i1lii1.liiillli1l_4, (payload, context) -> {
                                                            // The cast throws ClassCastException if a payload of
                                                            // another type reaches this receiver. It happens
                                                            // once, before the loop, so a retry reuses the cast
                                                            // packet.
                                                            l1l1i1lii1 packet = (l1l1i1lii1) payload;
                                                            while (true) {
                                                                switch (state ^ 0x15a08e24) {
                                                                    case -1944914578:
                                                                    case -1622508303:
                                                                        try {
                                                                            // Passes the sending player plus six packet fields,
                                                                            // in this order, to l1lillll1i1.liiillli1l. An
                                                                            // IllegalStateException from that call is retried
                                                                            // like in the setup stages, re-running the call for
                                                                            // the same packet.
                                                                            l1lillll1i1.liiillli1l(context.player(), packet.liiillli1l, packet.liiillli1l_2, packet.i1Ii11l, packet.liiiIll, packet.li1Ill11I, packet.liiillli1l_3);
                                                                        } catch (IllegalStateException e) {
                                                                            if (state != -1964313899) {
                                                                                continue;
                                                                            }
                                                                            throw e;
                                                                        }
                                                                        int check4 = state;
                                                                        // The return ends handling of this packet. A failed
                                                                        // check loops back and runs the handler again for
                                                                        // the same packet.
                                                                        if (check4 * (check4 | 1) == 2008769849) {
                                                                            return;
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        throw new IllegalStateException();
                                                                }
                                                            }
                                                        });
                                                        // This receiver passes only the player to
                                                        // lii11illli.liiillli1l and never reads the payload.
                                                        RimuNet.receive(l11ll1ili1l.liiillli1l_2, (payload, context) -> lii11illli.liiillli1l(context.player()));
                                                        // The casts give each lambda or method reference a
                                                        // functional interface to target. The register
                                                        // helpers take Object to match eventType, so without
                                                        // the casts these expressions would not compile.
                                                        registerJoin(ServerPlayConnectionEvents.JOIN, (ServerPlayConnectionEvents.Join) (handler, sender, server) -> l1lillll1i1.liiillli1l(handler.method_32311()));
                                                        // Two listeners go on END_SERVER_TICK through
                                                        // separate helpers with separate cells (24 and 25),
                                                        // registered in this order.
                                                        registerTick(ServerTickEvents.END_SERVER_TICK, (ServerTickEvents.EndTick) i1i1lil1i11::liiillli1l);
                                                        registerTickEnd(ServerTickEvents.END_SERVER_TICK, (ServerTickEvents.EndTick) lii1lli11::liiillli1l_2);
                                                        // The callback drops registryAccess and environment
                                                        // and passes only the dispatcher on.
                                                        // registerCommandTree links its cell the first time
                                                        // this callback fires, not during onInitialize.
                                                        registerCommands(CommandRegistrationCallback.EVENT, (CommandRegistrationCallback) (dispatcher, registryAccess, environment) -> registerCommandTree(dispatcher));
                                                        // The same i1i1lil1i11::liiillli1l reference serves
                                                        // as the tick listener above and as a Consumer here,
                                                        // so it must stay a one-argument method that fits
                                                        // both interfaces.
                                                        registerConsumer(i1i1lil1i11::liiillli1l);
                                                        // onStopping runs before cleanupStop. If onStopping
                                                        // throws, cleanupStop does not run for that stop.
                                                        registerStopping(ServerLifecycleEvents.SERVER_STOPPING, (ServerLifecycleEvents.ServerStopping) server -> {
                                                            onStopping();
                                                            cleanupStop();
                                                        });
                                                        // Evaluation order is readBanner, then readRevision,
                                                        // parseInt and boxInt, then displayName. The boxed
                                                        // revision sits at index 0 of the array and
                                                        // displayName at index 1. All of this happens before
                                                        // logStartup links its own cell.
                                                        logStartup(logger, readBanner(), new Object[]{boxInt(parseInt(readRevision())), displayName});
                                                        // This return is the only normal way out of
                                                        // onInitialize; every other path either loops back
                                                        // or throws.
                                                        return;
                                                    }
                                                    continue;
                                                default:
                                                    throw new IllegalStateException();
                                            }
                                        }
                                    }
                                    continue;
                                default:
                                    throw new IllegalStateException();
                            }
                        }
                    }
                    continue;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Decodes Base64 text to bytes, then builds a String from them as UTF-8. This String
     * constructor replaces malformed byte sequences with U+FFFD instead of throwing. The decoder
     * comes from its own call site and is fetched before base64Bytes runs, since arguments are
     * evaluated left to right.
     */
    public static String decode(String encoded) {
        return new String(base64Bytes(base64Decoder(), encoded), StandardCharsets.UTF_8);
    }

    /**
     * Every helper below follows this shape. It reads its own cell; on first use it links a call
     * site through a bootstrap handle and stores it with keep; then it calls the target with
     * invokeExact and returns its result cast to the declared type.
     */
    private static ModLog createLog(RimuMod mod, String name) {
        // A null cell means the slot is not linked yet. The check is not atomic, so two threads
        // can both link, and keep makes them agree on whichever stored first.
        Linkage l = Linkage.cells.get(0);
        if (l == null) {
            try {
                // After the Lookup come the call-site name, the expected MethodType and three ints
                // for the bootstrap. site rejects any target whose type is not exactly
                // createLogType.
                l = Linkage.keep(0, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "iili1Il", createLogType(), 1399393337, -1355137607, -141601869), null);
            } catch (LinkageError ex) {
                // A LinkageError is cached, including one rethrown from primaryBootstrap's cached
                // failure, so later calls rethrow it from get instead of linking again.
                l = Linkage.keep(0, null, ex);
            }
        }
        try {
            // invokeExact needs the call's static types to equal createLogType exactly. The
            // (ModLog) cast fixes the return type, and the parameters are already typed RimuMod
            // and String.
            return (ModLog) ((CallSite) l.get()).getTarget().invokeExact(mod, name);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, checked or not, without wrapping. Putting
            // throw in front lets the compiler treat the call as the end of the method.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Looks up the static method ilII1111 on iiii1ilill with bootstrapType's signature and caches
     * the handle in cell 1. Every call site linked with it shares this one handle.
     */
    private static MethodHandle primaryBootstrap() {
        Linkage l = Linkage.cells.get(1);
        if (l == null) {
            try {
                l = Linkage.keep(1, MethodHandles.lookup().findStatic(iiii1ilill.class, "ilII1111", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                // failure turns a failed lookup into a LinkageError, which is cached like a link
                // failure, so every later caller gets that same error instance.
                l = Linkage.keep(1, null, Linkage.failure(ex));
            } catch (LinkageError ex) {
                l = Linkage.keep(1, null, ex);
            }
        }
        // get either throws the cached error or returns the handle. value is null only when an
        // error was stored, so the cast reaches only a findStatic result.
        return (MethodHandle) l.get();
    }

    /**
     * Matches the arguments site passes to a bootstrap: Lookup, name, MethodType and three ints,
     * with CallSite as the return type.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, int.class, int.class, int.class);
    }

    private static MethodType createLogType() {
        return MethodType.methodType(ModLog.class, RimuMod.class, String.class);
    }

    /**
     * modClass stays a raw Class so its static type matches lookupModType. The static initializer
     * passes ShootingStarDemo.class here.
     */
    private static RimuMod lookupMod(String modId, Class modClass) {
        Linkage l = Linkage.cells.get(2);
        if (l == null) {
            try {
                l = Linkage.keep(2, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "iII1I1i", lookupModType(), -1456067591, 1830630766, -865549843), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(2, null, ex);
            }
        }
        try {
            return (RimuMod) ((CallSite) l.get()).getTarget().invokeExact(modId, modClass);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType lookupModType() {
        return MethodType.methodType(RimuMod.class, String.class, Class.class);
    }

    /**
     * Links through secondaryBootstrap. readPath and readRevision link with the same name, type
     * and three ints, but each into its own cell, so the bootstrap runs once per cell.
     */
    private static String readId() {
        Linkage l = Linkage.cells.get(3);
        if (l == null) {
            try {
                l = Linkage.keep(3, Linkage.site(secondaryBootstrap(), MethodHandles.lookup(), "iill1ii", noArgsStringType(), 335636443, 1388780372, -787457739), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(3, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Same lookup as primaryBootstrap but for i1iIi1il, cached in cell 4. The no-argument String
     * readers link through it; every other helper uses primaryBootstrap.
     */
    private static MethodHandle secondaryBootstrap() {
        Linkage l = Linkage.cells.get(4);
        if (l == null) {
            try {
                l = Linkage.keep(4, MethodHandles.lookup().findStatic(iiii1ilill.class, "i1iIi1il", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                l = Linkage.keep(4, null, Linkage.failure(ex));
            } catch (LinkageError ex) {
                l = Linkage.keep(4, null, ex);
            }
        }
        return (MethodHandle) l.get();
    }

    private static MethodType noArgsStringType() {
        return MethodType.methodType(String.class);
    }

    private static String readName() {
        Linkage l = Linkage.cells.get(5);
        if (l == null) {
            try {
                l = Linkage.keep(5, Linkage.site(secondaryBootstrap(), MethodHandles.lookup(), "l1III11", noArgsStringType(), 1905470687, 638997363, 1655454357), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(5, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes readSeed's text during class initialization and links with a String-to-String type.
     */
    private static String encodeName(String seed) {
        Linkage l = Linkage.cells.get(6);
        if (l == null) {
            try {
                l = Linkage.keep(6, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "iiiIlIl", stringToStringType(), 1897816617, -564913740, -1069056556), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(6, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(seed);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringToStringType() {
        return MethodType.methodType(String.class, String.class);
    }

    private static String readSeed() {
        Linkage l = Linkage.cells.get(7);
        if (l == null) {
            try {
                l = Linkage.keep(7, Linkage.site(secondaryBootstrap(), MethodHandles.lookup(), "iiiIiiI", noArgsStringType(), 2016684009, 571666493, 1608817439), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(7, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes readKey's text during class initialization. Its result is stored once in channelKey.
     */
    private static String encodeKey(String key) {
        Linkage l = Linkage.cells.get(8);
        if (l == null) {
            try {
                l = Linkage.keep(8, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "lilIlII", stringToStringType(), -250863736, -1965388937, -1307400524), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(8, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String readKey() {
        Linkage l = Linkage.cells.get(9);
        if (l == null) {
            try {
                l = Linkage.keep(9, Linkage.site(secondaryBootstrap(), MethodHandles.lookup(), "lIil1ll", noArgsStringType(), 694667624, 1319893656, 695019599), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(9, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Called first in onInitialize, with readPath's text and true. setFlagType is the only
     * call-site type here with a boolean parameter.
     */
    private static void setFlag(String path, boolean value) {
        Linkage l = Linkage.cells.get(10);
        if (l == null) {
            try {
                l = Linkage.keep(10, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "l1I1i1l", setFlagType(), 1796370393, 381476222, -418315470), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(10, null, ex);
            }
        }
        // The value stays a primitive boolean to match setFlagType. The void target is called as a
        // statement, which invokeExact treats as a void return.
        try {
            ((CallSite) l.get()).getTarget().invokeExact(path, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType setFlagType() {
        return MethodType.methodType(void.class, String.class, boolean.class);
    }

    /**
     * Linked in the first stage of onInitialize, separately from readId's cell even though the
     * link arguments are identical.
     */
    private static String readPath() {
        Linkage l = Linkage.cells.get(11);
        if (l == null) {
            try {
                l = Linkage.keep(11, Linkage.site(secondaryBootstrap(), MethodHandles.lookup(), "iill1ii", noArgsStringType(), 335636443, 1388780372, -787457739), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(11, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * A no-argument void call site needs no casts: invokeExact used as a statement already has the
     * type ()void that noArgsVoidType declares.
     */
    private static void loadConfig() {
        Linkage l = Linkage.cells.get(12);
        if (l == null) {
            try {
                l = Linkage.keep(12, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "li11Ii1", noArgsVoidType(), -826824854, -720853979, -437828969), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(12, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType noArgsVoidType() {
        return MethodType.methodType(void.class);
    }

    private static void loadCache() {
        Linkage l = Linkage.cells.get(13);
        if (l == null) {
            try {
                l = Linkage.keep(13, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "iIil1l1", noArgsVoidType(), -558689460, -1048468001, 381808916), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(13, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Generic type arguments do not appear in a MethodType, so any Predicate matches
     * predicateType's Predicate.class.
     */
    private static void registerFilter(Predicate filter) {
        Linkage l = Linkage.cells.get(14);
        if (l == null) {
            try {
                l = Linkage.keep(14, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "llllIil", predicateType(), -984545966, 1410215644, 287668836), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(14, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(filter);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType predicateType() {
        return MethodType.methodType(void.class, Predicate.class);
    }

    /**
     * The parameter must keep the static type Carving.Joiner. Passing the joiner typed as Object
     * would fail invokeExact with WrongMethodTypeException, which pass rethrows.
     */
    private static void joinCarving(Carving.Joiner joiner) {
        Linkage l = Linkage.cells.get(15);
        if (l == null) {
            try {
                l = Linkage.keep(15, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "ilIiiI1", joinerType(), -95508801, 1610010179, -573024489), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(15, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(joiner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType joinerType() {
        return MethodType.methodType(void.class, Carving.Joiner.class);
    }

    private static void initTerrain() {
        Linkage l = Linkage.cells.get(16);
        if (l == null) {
            try {
                l = Linkage.keep(16, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "IIll11i", noArgsVoidType(), -211871359, -1600035320, 820022422), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(16, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void initPalette() {
        Linkage l = Linkage.cells.get(17);
        if (l == null) {
            try {
                l = Linkage.keep(17, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "lIliIlI", noArgsVoidType(), -1760192541, 653486195, 156889610), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(17, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void initNoise() {
        Linkage l = Linkage.cells.get(18);
        if (l == null) {
            try {
                l = Linkage.keep(18, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "I111l1l", noArgsVoidType(), 1047086210, -659023752, -1875895547), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(18, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void initSpawn() {
        Linkage l = Linkage.cells.get(19);
        if (l == null) {
            try {
                l = Linkage.keep(19, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "IIII11I", noArgsVoidType(), -139034458, -98219629, 1860260255), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(19, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void initTimers() {
        Linkage l = Linkage.cells.get(20);
        if (l == null) {
            try {
                l = Linkage.keep(20, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "I11Il1l", noArgsVoidType(), -926956300, -1996142925, 872002832), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(20, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void initNetworkHandlers() {
        Linkage l = Linkage.cells.get(21);
        if (l == null) {
            try {
                l = Linkage.keep(21, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "i111iiI", noArgsVoidType(), -1955284353, -758274692, 394515473), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(21, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void initChannels() {
        Linkage l = Linkage.cells.get(22);
        if (l == null) {
            try {
                l = Linkage.keep(22, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "lIliIii", noArgsVoidType(), 839310278, 1457414689, 2083807058), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(22, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The listener is typed Object so the static types match eventType. registerTick,
     * registerTickEnd, registerCommands and registerStopping share that type, but each has its own
     * cell and call-site name.
     */
    private static void registerJoin(Event event, Object listener) {
        Linkage l = Linkage.cells.get(23);
        if (l == null) {
            try {
                l = Linkage.keep(23, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "IIIiIiI", eventType(), 1859103465, -1602179652, 954314697), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(23, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(event, listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType eventType() {
        // Shared by the five event helpers. The Object parameter is why callers cast each lambda
        // to its listener interface.
        return MethodType.methodType(void.class, Event.class, Object.class);
    }

    private static void registerTick(Event event, Object listener) {
        Linkage l = Linkage.cells.get(24);
        if (l == null) {
            try {
                l = Linkage.keep(24, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "lIIiilI", eventType(), 138916844, -884359612, 565919379), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(24, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(event, listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void registerTickEnd(Event event, Object listener) {
        Linkage l = Linkage.cells.get(25);
        if (l == null) {
            try {
                l = Linkage.keep(25, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "IilIll1", eventType(), -1093991685, 1714073149, -1155709077), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(25, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(event, listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void registerCommands(Event event, Object listener) {
        Linkage l = Linkage.cells.get(26);
        if (l == null) {
            try {
                l = Linkage.keep(26, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "IiiiIi1", eventType(), -1589965108, -43297329, 1391419799), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(26, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(event, listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Called from the command callback, so cell 27 is first filled when that callback fires, and a
     * link failure surfaces inside the callback rather than in onInitialize.
     */
    private static void registerCommandTree(CommandDispatcher dispatcher) {
        Linkage l = Linkage.cells.get(27);
        if (l == null) {
            try {
                l = Linkage.keep(27, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "lI111i1", dispatcherType(), -1382403598, 215110853, -1909644701), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(27, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(dispatcher);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType dispatcherType() {
        return MethodType.methodType(void.class, CommandDispatcher.class);
    }

    /**
     * The raw Consumer parameter matches consumerType's Consumer.class whatever type argument the
     * reference is compiled with.
     */
    private static void registerConsumer(Consumer consumer) {
        Linkage l = Linkage.cells.get(28);
        if (l == null) {
            try {
                l = Linkage.keep(28, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "IIIl1li", consumerType(), -135299703, 1816683342, 460127868), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(28, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(consumer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType consumerType() {
        return MethodType.methodType(void.class, Consumer.class);
    }

    /**
     * Receives the stopping lambda typed as Object, like the other event helpers.
     */
    private static void registerStopping(Event event, Object listener) {
        Linkage l = Linkage.cells.get(29);
        if (l == null) {
            try {
                l = Linkage.keep(29, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "Illllil", eventType(), -368990482, 937022995, -1994152002), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(29, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(event, listener);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Runs inside the SERVER_STOPPING listener, so this cell, like cleanupStop's cell 31, is
     * linked on the first stop.
     */
    private static void onStopping() {
        Linkage l = Linkage.cells.get(30);
        if (l == null) {
            try {
                l = Linkage.keep(30, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "I1lliIl", noArgsVoidType(), -1525228143, -620805157, -135200191), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(30, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void cleanupStop() {
        Linkage l = Linkage.cells.get(31);
        if (l == null) {
            try {
                l = Linkage.keep(31, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "IIllI1I", noArgsVoidType(), 712822637, -246487114, -1384257802), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(31, null, ex);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Called once, as the last step of onInitialize, with the logger field, the banner text and
     * the two-element argument array.
     */
    private static void logStartup(ModLog log, String message, Object[] args) {
        Linkage l = Linkage.cells.get(32);
        if (l == null) {
            try {
                l = Linkage.keep(32, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "ii1i1Il", logStartupType(), 2075892781, 1392332929, -305016360), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(32, null, ex);
            }
        }
        // The args array goes in as a single Object[] argument, as logStartupType declares, not
        // spread into separate arguments.
        try {
            ((CallSite) l.get()).getTarget().invokeExact(log, message, args);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType logStartupType() {
        return MethodType.methodType(void.class, ModLog.class, String.class, Object[].class);
    }

    private static String readBanner() {
        Linkage l = Linkage.cells.get(33);
        if (l == null) {
            try {
                l = Linkage.keep(33, Linkage.site(secondaryBootstrap(), MethodHandles.lookup(), "l1I1lI1", noArgsStringType(), 767353753, -1364335306, 1686678738), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(33, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The int argument stays primitive because boxIntType takes int.class, and the (Integer) cast
     * matches its return type.
     */
    private static Integer boxInt(int value) {
        Linkage l = Linkage.cells.get(34);
        if (l == null) {
            try {
                l = Linkage.keep(34, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "ii1iI1I", boxIntType(), 519366635, -321594989, -958123856), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(34, null, ex);
            }
        }
        try {
            return (Integer) ((CallSite) l.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType boxIntType() {
        return MethodType.methodType(Integer.class, int.class);
    }

    private static int parseInt(String text) {
        Linkage l = Linkage.cells.get(35);
        if (l == null) {
            try {
                l = Linkage.keep(35, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "liIi111", parseIntType(), -2114905056, 1399703774, -544876352), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(35, null, ex);
            }
        }
        try {
            // The (int) cast sets the call's return type to int, matching parseIntType; casting to
            // Integer instead would not match and would throw WrongMethodTypeException.
            return (int) ((CallSite) l.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType parseIntType() {
        return MethodType.methodType(int.class, String.class);
    }

    /**
     * Linked only at the end of onInitialize; parseInt turns its text into the revision number
     * that gets logged.
     */
    private static String readRevision() {
        Linkage l = Linkage.cells.get(36);
        if (l == null) {
            try {
                l = Linkage.keep(36, Linkage.site(secondaryBootstrap(), MethodHandles.lookup(), "iill1ii", noArgsStringType(), 335636443, 1388780372, -787457739), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(36, null, ex);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Its only caller here is decode, which supplies the decoder from base64Decoder.
     */
    private static byte[] base64Bytes(Base64.Decoder decoder, String encoded) {
        Linkage l = Linkage.cells.get(37);
        if (l == null) {
            try {
                l = Linkage.keep(37, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "li1lIi1", base64Type(), -1462955474, 1406166105, 1084244238), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(37, null, ex);
            }
        }
        try {
            return (byte[]) ((CallSite) l.get()).getTarget().invokeExact(decoder, encoded);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType base64Type() {
        return MethodType.methodType(byte[].class, Base64.Decoder.class, String.class);
    }

    /**
     * Takes no arguments, and the (Base64.Decoder) cast fixes the return type to decoderType's.
     */
    private static Base64.Decoder base64Decoder() {
        Linkage l = Linkage.cells.get(38);
        if (l == null) {
            try {
                l = Linkage.keep(38, Linkage.site(primaryBootstrap(), MethodHandles.lookup(), "lliil1i", decoderType(), 1816162260, 1853901909, -517475816), null);
            } catch (LinkageError ex) {
                l = Linkage.keep(38, null, ex);
            }
        }
        try {
            return (Base64.Decoder) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType decoderType() {
        return MethodType.methodType(Base64.Decoder.class);
    }

    // Lazily linked call sites and bootstrap handles, cached per slot; a linkage failure is cached and rethrown
    private static final class Linkage {
        /**
         * 39 slots, indices 0 to 38. Each index is used by exactly one helper in this class. A new
         * helper needs a fresh index and a larger array, because get past the end throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(39);

        /**
         * Holds a CallSite or a MethodHandle, depending on the slot. It is null whenever error is
         * set.
         */
        final Object value;

        /**
         * Non-null when linking failed; get throws this same instance on every call.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores only into an empty slot, so the first Linkage wins. Returning
         * cells.get instead of the new object makes a losing thread use the winner's value or
         * error.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * args must follow bootstrapType's order so that args[2] is the requested MethodType.
         * invokeWithArguments unboxes the three Integer arguments back to int.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                // ClassCastException here and WrongMethodTypeException below are not Errors, so
                // the Throwable catch turns them into BootstrapMethodError, a LinkageError that
                // callers cache.
                if (!(made instanceof CallSite)) throw new ClassCastException();
                // Comparing types at link time means a mismatch fails once and stays cached,
                // instead of surfacing from invokeExact on every call.
                if (!((CallSite) made).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return made;
            } catch (Error ex) {
                throw ex;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Invokes the bootstrap and passes its result through an identity handle for the Class in
         * args[2]. invoke converts the result to that type, and a result that cannot convert
         * throws ClassCastException, which becomes BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Rejects a bootstrap with fewer than two parameters or whose first parameter is
                // not Lookup, before invoking it.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error ex) {
                throw ex;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex) {
            // A cause that already is a LinkageError is returned unchanged.
            if (ex.getCause() instanceof LinkageError) return (LinkageError) ex.getCause();
            LinkageError out = new IncompatibleClassChangeError(ex.getMessage());
            // Each later check overrides the earlier ones. For example, NoSuchMethodException
            // yields NoSuchMethodError, while a ClassNotFoundException matches none of these
            // checks and keeps IncompatibleClassChangeError.
            if (ex instanceof IllegalAccessException) out = new IllegalAccessError(ex.getMessage());
            if (ex instanceof NoSuchMethodException) out = new NoSuchMethodError(ex.getMessage());
            if (ex instanceof NoSuchFieldException) out = new NoSuchFieldError(ex.getMessage());
            // The new error's cause is the underlying cause when there is one, else the reflective
            // exception itself.
            out.initCause(ex.getCause() == null ? ex : ex.getCause());
            return out;
        }

        // Rethrows any throwable unchecked
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is erased, so the cast does nothing at run time. Callers infer T as
            // RuntimeException, which lets checked throwables escape without a throws clause. The
            // declared return value is never produced.
            throw (T) thrown;
        }
    }
}
