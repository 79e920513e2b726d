/*
 * Sets up the mod's client side at startup and holds the logic behind using the skill item.
 * onInitializeClient registers network receivers and disconnect, screen, tick, HUD and use-entity
 * callbacks, then builds a white-space source and starts the cutscene setup; those callbacks later
 * run onClientTick, useSkillItem and the HUD lambdas. Most private helpers hold no logic of their
 * own. Each one links a CallSite once through a bootstrap method of iiii1ilill, stores it in its
 * own cell of Linkage.cells, and then calls the CallSite's target with invokeExact. A failed link
 * is stored in its cell and thrown again on every later call of that helper.
 */
package cyou.rimuru.shootingstardemo.client;

import cyou.rimuru.rimulib.ModLog;
import cyou.rimuru.rimulib.client.ClientHooks;
import cyou.rimuru.rimulib.client.CutsceneKeys;
import cyou.rimuru.rimulib.client.cinematic.CutsceneDirector;
import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.client.magic.SkillKeys;
import cyou.rimuru.rimulib.client.magic.WhiteSpaceSource;
import cyou.rimuru.rimulib.client.net.RimuNetClient;
import cyou.rimuru.rimulib.client.render.PostFx;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillSet;
import cyou.rimuru.rimulib.skill.Tuning;
import cyou.rimuru.shootingstardemo.ShootingStarDemo;
import cyou.rimuru.shootingstardemo.i11ilil1l;
import cyou.rimuru.shootingstardemo.iii11lll1i;
import cyou.rimuru.shootingstardemo.iiii1ilill;
import cyou.rimuru.shootingstardemo.iiii1liil;
import cyou.rimuru.shootingstardemo.iil111li11;
import cyou.rimuru.shootingstardemo.iilil1iiil;
import cyou.rimuru.shootingstardemo.l1l1i1lii1;
import cyou.rimuru.shootingstardemo.ll1ii1lll;
import cyou.rimuru.shootingstardemo.ll1lil1iill;
import cyou.rimuru.shootingstardemo.ll1llilli1;
import cyou.rimuru.shootingstardemo.llli1l1ll;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_10517;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Client entry point of the shooting star demo: registers the networking receivers,
 * HUD layers, rendering hooks and the skill item callbacks.
 */
@Environment(EnvType.CLIENT)
public final class ShootingStarDemoClient implements ClientModInitializer {
    /**
     * Runs once when the client mod loads. Every receiver and event callback registered here only
     * stores a lambda, and that lambda's body runs later on network, tick, render or interaction
     * events. The direct calls (CutsceneKeys.register, initStageA, initStageB, initStageC, the
     * layer chain, startCutscene, logModInit) run right away, in the order written. The first call
     * to each private helper also links that helper's call site, so any link failure shows up at
     * that point in startup.
     */
    @Override
    public void onInitializeClient() {
        CutsceneKeys.register();
        // initStageA and initStageB take no arguments and return nothing. Each runs whatever
        // target its call site links to, so its side effects happen before any receiver below is
        // registered.
        initStageA();
        initStageB();
        class_10517.field_55453.method_65325(iilil1iiil.liiillli1l, iilil1iiil.liiillli1l_2);

        // Handles payloads of type iiii1liil. The receiver itself only queues work through the
        // client's execute, so handleSync runs later as a task on the client's executor rather
        // than inside the network callback.
        RimuNetClient.receive(
                iiii1liil.liiillli1l_6,
                (payload, context) -> context.client().execute(() -> handleSync(payload)));

        // Handles i11ilil1l payloads in three steps, all queued on the client's executor. First it
        // applies the stats arrays, then it builds the lock reasons, then it applies the per-skill
        // limits. A payload whose arrays are empty still runs applyStats and applyLocks, the
        // second with a zero-length array.
        RimuNetClient.receive(i11ilil1l.liiillli1l_4, (payload, context) ->
                context.client().execute(() -> {
                    // statsKey is linked the first time a payload arrives and reused after that.
                    // Both int arrays go to applyStats unchanged.
                    applyStats(statsKey(), payload.liiillli1l, payload.i1Ii11l);
                    String lk = lockKey();
                    // Each byte of liiillli1l_2 maps to the slot with the same index. The result
                    // array has the same length as the byte array.
                    class_2561[] names = new class_2561[payload.liiillli1l_2.length];
                    for (int i = 0; i < names.length; i++) {
                        byte badge = payload.liiillli1l_2[i];
                        // Badge 1 builds a method_43471 text from reasonKeyA, and badge 2 builds
                        // one from reasonKeyB. Any other value, 0 for example, leaves that slot
                        // null. So the bytes {1, 0, 2} give {text of A, null, text of B}.
                        if (badge == 1) names[i] = class_2561.method_43471(reasonKeyA());
                        else if (badge == 2) names[i] = class_2561.method_43471(reasonKeyB());
                    }
                    // lockKey is read once per payload, before the loop above, and is passed to
                    // applyLocks together with the array of lock reasons.
                    ClientSkills.applyLocks(lk, names);
                    // For each index i of liiillli1l_3, the skill comes from
                    // skillByName(skillKey(), i) and gets limits[i]. The pairing therefore depends
                    // only on array position, so the array order must match the order skillByName
                    // uses for its indices.
                    for (int i = 0; i < payload.liiillli1l_3.length; i++)
                        applyLimits(skillByName(skillKey(), i), payload.liiillli1l_3[i]);
                }));

        // Passes the payload's map to applyResults on the client's executor, without changing it.
        RimuNetClient.receive(ll1lil1iill.liiillli1l_3, (payload, context) ->
                context.client().execute(() ->
                        applyResults(payload.liiillli1l)));

        // Lambdas need a functional interface type, and registerEvent takes an Object, so the cast
        // is what turns this lambda into a Disconnect listener. The casts on the screen, tick and
        // use-entity registrations below exist for the same reason.
        registerEvent(ClientPlayConnectionEvents.DISCONNECT, (ClientPlayConnectionEvents.Disconnect) (handler, client) -> {
            // clearSession runs only when hasActiveSession returns false. resetState runs after
            // this check on every disconnect, whichever branch was taken.
            if (!hasActiveSession()) {
                clearSession();
            }
            // Map.of() passes an empty map that cannot be changed, so resetState gets no entries
            // on disconnect.
            resetState(Map.of());
        });

        // Hook an after-render overlay onto every screen once it is initialised.
        registerScreenInit(ScreenEvents.AFTER_INIT,
                (ScreenEvents.AfterInit) (client, screen, width, height) ->
                        registerScreenRender(ScreenEvents.afterRender(screen),
                                (ScreenEvents.AfterRender) (drawnScreen, graphics, mouseX, mouseY, delta) ->
                                        ll1ii1lll.liiillli1l(graphics)));

        // onClientTick is registered as the end-of-tick listener, so it runs once per client tick
        // after the tick's other work.
        registerTick(ClientTickEvents.END_CLIENT_TICK,
                (ClientTickEvents.EndTick) ShootingStarDemoClient::onClientTick);

        // Register the demo's post-process effect.
        registerPostFx(postFxName(), llli1l1ll::liiillli1l, llli1l1ll::liiillli1l);

        // The name comes from its own linked call site, which is cell 14.
        registerHudBinding(hudBindingName());

        // llli1l1ll has several methods named liiillli1l. Java picks the overload that fits the
        // target type, which here is Runnable. Other calls pick other overloads for BiConsumer,
        // PostFx.Render, Predicate, ClientHooks.Shake, the tick and the HUD. Changing a register
        // method's parameter type can silently switch the overload it binds to.
        registerRunnable(llli1l1ll::liiillli1l);

        // registerPredicate takes a raw Predicate, so the method reference is matched against
        // test(Object).
        registerPredicate(predicateName(), llli1l1ll::liiillli1l);

        // Configure the demo's white-space source: a count of 10, two flags and two names.
        initStageC();
        // Reads from the inside out. createLayer(layerName()) makes the source, setLayerCount sets
        // the 10, setLayerFlagAlt and then setLayerFlag each get true, and layerWithNames adds the
        // two names. Each step passes the WhiteSpaceSource it returns into the next step, and the
        // final result is discarded.
        layerWithNames(setLayerFlag(setLayerFlagAlt(setLayerCount(createLayer(layerName()),
                        10), true), true),
                ShootingStarDemo.displayName, ShootingStarDemo.channelKey);

        // Register the camera shake hook.
        registerShake(llli1l1ll::liiillli1l);

        // Register the demo cutscene with a hint-style HUD.
        startCutscene(cutsceneName(), CutsceneDirector.Style.HINT);

        // Render the demo and cutscene HUD layers into the game HUD.
        HudElementRegistry.addLast(class_2960.method_60655(hudElementId(), hudElementPath()),
                (graphics, tickCounter) -> {
                    // The same tickProgress value from method_60637(true) goes to every drawing
                    // call in this frame.
                    float tickProgress = tickCounter.method_60637(true);
                    // iil111li11 draws on every frame, before either branch below.
                    iil111li11.liiillli1l(graphics);
                    // The two branches cannot both run. While a cutscene is active, only the
                    // cutscene overload of llli1l1ll draws. Otherwise the two normal HUD layers
                    // draw only if canRenderHud is true. If neither condition holds, this step
                    // draws nothing.
                    if (isCutsceneActive()) {
                        llli1l1ll.liiillli1l(graphics, tickProgress);
                    } else if (canRenderHud()) {
                        llli1l1ll.i1Ii11l(graphics, tickProgress);
                        iii11lll1i.liiillli1l(graphics, tickProgress);
                    }
                    // Runs on every frame after the branches, so the cutscene director's HUD is
                    // always drawn last within this element.
                    CutsceneDirector.renderHud(graphics, tickProgress);
                });

        // Veto each vanilla HUD element's render while the HUD is hidden.
        class_2960[] hudElements = {
                VanillaHudElements.HOTBAR, VanillaHudElements.CROSSHAIR,
                VanillaHudElements.ARMOR_BAR, VanillaHudElements.HEALTH_BAR,
                VanillaHudElements.FOOD_BAR, VanillaHudElements.AIR_BAR,
                VanillaHudElements.MOUNT_HEALTH, VanillaHudElements.INFO_BAR,
                VanillaHudElements.EXPERIENCE_LEVEL, VanillaHudElements.HELD_ITEM_TOOLTIP,
                VanillaHudElements.STATUS_EFFECTS, VanillaHudElements.CHAT,
                VanillaHudElements.OVERLAY_MESSAGE, VanillaHudElements.SCOREBOARD,
                VanillaHudElements.BOSS_BAR
        };
        // Applies to all 15 ids listed above.
        for (class_2960 id : hudElements) {
            // The replacement keeps a reference to the original element and checks isHudHidden on
            // every render. Hiding the HUD therefore takes effect on the next frame, with no need
            // to register again.
            HudElementRegistry.replaceElement(id, element -> (graphics, tickCounter) -> {
                if (!isHudHidden()) {
                    element.render(graphics, tickCounter);
                }
            });
        }

        // Using the skill item activates the selected skill.
        ll1llilli1.liiillli1l = ShootingStarDemoClient::useSkillItem;
        // Skill labels and the menu name come from SkillKeys.
        ll1llilli1.liiillli1l_3 = () -> SkillKeys.name(SkillKeys.menu).getString();
        ll1llilli1.liiillli1l_2 = SkillKeys::label;

        // Using the skill item on an entity uses the skill as well.
        registerUseEntity(UseEntityCallback.EVENT, (UseEntityCallback) (player, world, hand, entity, hit) -> {
            // The skill is used only when all three conditions hold: the world's method_8608
            // returns true, the player's method_7325 returns false, and the item of the stack in
            // that hand is an ll1llilli1. In that case it casts or selects through useSkillItem,
            // calls method_6104 with the hand, and returns field_5814. In every other case it
            // returns field_5811.
            if (world.method_8608() && !player.method_7325()
                    && player.method_5998(hand).method_7909() instanceof ll1llilli1 skillItem) {
                useSkillItem(player, skillItem);
                player.method_6104(hand);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // No extra arguments are passed, so logModInit receives an empty Object[].
        logModInit(ShootingStarDemo.logger, moduleName());
    }

    /**
     * Called at the end of every client tick.
     */
    public static void onClientTick(class_310 client) {
        // ll1ii1lll runs on every tick, while the llli1l1ll tick overload runs only while
        // method_1493 returns false.
        ll1ii1lll.liiillli1l(client);
        if (!client.method_1493()) {
            llli1l1ll.liiillli1l(client);
        }
    }

    /**
     * Uses the skill item: casts the equipped skill, or while sneaking selects the
     * next available one instead. Shared by the item's own use hook and the
     * use-entity callback.
     */
    public static void useSkillItem(class_1657 player, ll1llilli1 skillItem) {
        // The skill comes from the item's liiillli1l_4 skill set through skillOf. Both branches
        // below start from this skill.
        Skill equipped = skillOf(skillItem.liiillli1l_4);

        if (player.method_5715()) {
            // Sneak-use: rotate to the next selectable skill, scanning forward and
            // bailing after one full lap so it can never spin forever.
            List<Skill> order = skillItem.liiillli1l_4.skills;
            // indexOf returns -1 when the equipped skill is not in the list. Step 1 then lands on
            // index 0, so the scan covers the whole list from its start.
            int base = order.indexOf(equipped);
            // Walks forward with wrap-around. With 4 skills and base 2, the steps visit indices 3,
            // 0, 1 and 2. The last step reaches the equipped skill itself, so that skill can be
            // selected again if nothing else qualifies. With an empty list the loop body never
            // runs, so there is no modulo by zero.
            for (int step = 1; step <= order.size(); step++) {
                Skill candidate = order.get((base + step) % order.size());
                // A candidate qualifies only if it has no select warning and isSkillLocked returns
                // false. The first one that qualifies is selected, and the method stops there.
                if (candidate.selectWarning() == null && !isSkillLocked(candidate)) {
                    selectSkill(candidate);
                    return;
                }
            }
            // If no skill qualifies, the method returns without a message and the equipped skill
            // stays unchanged.
            return;
        }

        // The lock check comes before the cooldown check, so a locked skill shows its lock reason
        // even if it is also recharging.
        var lockReason = ClientSkills.lockReason(equipped);
        if (lockReason != null) {
            // The message is the title plus a middle dot followed by the lock reason text, styled
            // with field_1064. The second argument, true, is passed to method_7353.
            player.method_7353(class_2561.method_43470(equipped.title() + " \u00b7 ")
                    .method_10852(lockReason).method_27692(class_124.field_1064), true);
            return;
        }
        // Only a value above zero blocks the cast. Zero or a negative value lets the cast go
        // ahead.
        int remaining = skillCooldown(equipped);
        if (remaining > 0) {
            // (remaining + 19) / 20 divides by 20 and rounds up. For example, 1 gives 1, 20 gives
            // 1 and 21 gives (21 + 19) / 20 = 2. So a value of 21 shows as "2s".
            player.method_7353(class_2561.method_43470(equipped.title()
                    + " is recharging \u2014 " + (remaining + 19) / 20 + "s")
                    .method_27692(class_124.field_1064), true);
            return;
        }

        // Java evaluates the payload's arguments from left to right. skillId runs first, then
        // range, power, speed and duration from this Tuning, and canCast runs last.
        Tuning t = tuningOf(equipped);
        RimuNetClient.sendToServer(new l1l1i1lii1(skillId(equipped),
                tuningRange(t), tuningPower(t), tuningSpeed(t), tuningDuration(t), canCast()));
    }

    /**
     * Runs the target of call site cell 0, which takes no arguments and returns nothing. The first
     * call links the site and stores it, and later calls reuse the stored site. Linking, the
     * cached-error check and the call all sit inside one try, so any throwable leaves through
     * Linkage.pass unchanged.
     */
    private static void initStageA() {
        try
        {
            // A null cell means no call has linked this site yet. A non-null cell holds either the
            // CallSite or the stored LinkageError.
            Linkage linkage = Linkage.cells.get( 0 );
            if (linkage == null) {
                try {
                    // The bootstrap handle is itself cached in cell 1. If cell 1 holds an error,
                    // handleCore throws it here, and the catch below stores that same error in
                    // cell 0 as well.
                    MethodHandle handle = handleCore();
                    // The arguments are the lookup of this class, a name, the type of the call
                    // site and three int constants. Linkage.link checks that the target's type
                    // equals voidType(), so the invokeExact below can never fail on its type.
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "iIIIi1i", voidType(), -1882480884, -170243108, 1446943740);
                    // keep returns whatever value the cell holds afterwards. If two threads link
                    // at the same time, both use the first stored entry.
                    linkage = Linkage.keep(0, callsite, null);
                } catch (LinkageError error) {
                    // Linkage.link turns every failure other than an Error into a
                    // BootstrapMethodError, which is a LinkageError. Those failures therefore end
                    // up stored here, and later calls throw them without trying to link again.
                    // Other Errors escape uncached, so the next call tries again.
                    linkage = Linkage.keep(0, null, error);
                }
            }
            // get throws the stored error if there is one. Otherwise the cast to CallSite holds,
            // because link returns only a CallSite.
            CallSite callsite = (CallSite) linkage.get();
            // invokeExact needs the static call shape, with no arguments and a void result, to
            // match the target type exactly.
            callsite.getTarget().invokeExact();

        }
        catch( Throwable t )
        {
            // pass throws t unchanged, without wrapping it and without declaring a checked
            // exception. The result is never returned. The throw keyword only satisfies the
            // compiler.
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the bootstrap handle for iiii1ilill's static method ilII1111. It is looked up once
     * and kept in cell 1, and every linker except the text getters uses it.
     */
    private static MethodHandle handleCore() {
        Linkage linkage = Linkage.cells.get( 1 );
        if (linkage == null) {
            try {
                // findStatic needs the method to have exactly handleType's signature. Any
                // difference raises a ReflectiveOperationException.
                Object object = MethodHandles.lookup().findStatic(iiii1ilill.class, "ilII1111", handleType());
                linkage = Linkage.keep(1, object, null);
            } catch (ReflectiveOperationException e) {
                // failure turns the reflection exception into a matching LinkageError. Callers
                // only catch LinkageError, so this conversion lets the failure be stored in the
                // cell like any other.
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        // This throws the stored error if the lookup failed, so every caller gets the same error
        // each time.
        return (MethodHandle) linkage.get();
    }

    /**
     * The shape a bootstrap method must have: a Lookup, a name, a MethodType and three ints,
     * returning a CallSite. Linkage.link passes exactly six arguments to match it.
     */
    private static MethodType handleType() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, int.class, int.class, int.class);
    }

    /**
     * Type for call sites with no arguments and no result. initStageA, initStageB, clearSession
     * and initStageC use it.
     */
    private static MethodType voidType() {
        return MethodType.methodType(void.class);
    }

    /**
     * Works like initStageA but uses cell 2 and its own name and constants.
     */
    private static void initStageB() {
        try
        {
            Linkage linkage = Linkage.cells.get( 2 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "ii11IIl", voidType(), 2138688057, 576509482, 817400705);
                    linkage = Linkage.keep(2, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(2, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact();

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Calls the target of cell 3 with the event and the listener. Unlike initStageA, linking and
     * get sit outside the try, so a LinkageError from them propagates directly. pass rethrows the
     * same object too, so callers see the same throwable either way.
     */
    private static void registerEvent(Event event, Object listener) {
        Linkage linkage = Linkage.cells.get( 3 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Il1i111", eventObjectType(), -1503489050, 86754918, -1894217337);
                linkage = Linkage.keep(3, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            // The static types Event and Object must match eventObjectType exactly, so the
            // arguments must not be cast to narrower types here.
            callsite.getTarget().invokeExact( event, listener );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Shared by registerEvent, registerScreenInit, registerScreenRender, registerTick and
     * registerUseEntity. Changing it changes what all five link against.
     */
    private static MethodType eventObjectType() {
        return MethodType.methodType(void.class, Event.class, Object.class);
    }

    /**
     * Returns the boolean from the target of cell 4. The disconnect listener uses it to decide
     * whether clearSession runs.
     */
    private static boolean hasActiveSession() {
        Linkage linkage = Linkage.cells.get( 4 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "I11lii1", booleanType(), -60992556, 180634622, -509903764);
                linkage = Linkage.keep(4, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            // The (boolean) cast is part of invokeExact's call shape. Without it the call would
            // expect an Object result and throw WrongMethodTypeException.
            return (boolean) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Type for call sites that take no arguments and return a boolean. hasActiveSession,
     * isCutsceneActive, canRenderHud, isHudHidden and canCast use it.
     */
    private static MethodType booleanType() {
        return MethodType.methodType(boolean.class);
    }

    /**
     * Runs the no-argument target of cell 5. onInitializeClient calls it only on disconnect, and
     * only when hasActiveSession returns false.
     */
    private static void clearSession() {
        try
        {
            Linkage linkage = Linkage.cells.get( 5 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "liIili1", voidType(), -1523575408, -970964455, 136693164);
                    linkage = Linkage.keep(5, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(5, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact();

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes the map to the target of cell 6. The disconnect listener always passes an empty map.
     */
    private static void resetState(Map<?, ?> map) {
        try
        {
            Linkage linkage = Linkage.cells.get( 6 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "l1Iilii", mapType(), 1671317831, -339315114, 867052776);
                    linkage = Linkage.keep(6, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(6, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact( map );

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Shared by resetState and applyResults. Both pass the map with the static type Map.
     */
    private static MethodType mapType() {
        return MethodType.methodType(void.class, Map.class);
    }

    /**
     * Calls the target of cell 7 with the screen-init event and its listener. The listener then
     * calls registerScreenRender each time a screen initialises.
     */
    private static void registerScreenInit(Event event, Object listener) {
        Linkage linkage = Linkage.cells.get( 7 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "liiIll1", eventObjectType(), -1547079995, 1161392333, -1766673803);
                linkage = Linkage.keep(7, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( event, listener );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Calls the target of cell 8. It is linked on the first call, which happens on the first
     * screen-init event rather than during startup.
     */
    private static void registerScreenRender(Event event, Object listener) {
        Linkage linkage = Linkage.cells.get( 8 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "l1I1IiI", eventObjectType(), -1053338975, -624577831, -1399578844);
                linkage = Linkage.keep(8, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( event, listener );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Calls the target of cell 9 with the end-tick event and the onClientTick reference.
     */
    private static void registerTick(Event event, Object listener) {
        Linkage linkage = Linkage.cells.get( 9 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "IIlI1Ii", eventObjectType(), -2001975368, -985640758, 868551736);
                linkage = Linkage.keep(9, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( event, listener );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Calls the target of cell 10 with a name, a raw BiConsumer and a PostFx.Render. The static
     * types must match postFxType for invokeExact.
     */
    private static void registerPostFx(String name, BiConsumer consumer, PostFx.Render render) {
        Linkage linkage = Linkage.cells.get( 10 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "i1IIII1", postFxType(), 826525584, -1856116023, 2021412485);
                linkage = Linkage.keep(10, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( name, consumer, render );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType postFxType() {
        return MethodType.methodType(void.class, String.class, BiConsumer.class, PostFx.Render.class);
    }

    /**
     * Returns the string from call site cell 11, which is linked through handleText rather than
     * handleCore.
     */
    private static String postFxName() {
        Linkage linkage = Linkage.cells.get( 11 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                // postFxName, hudBindingName, predicateName, layerName, cutsceneName,
                // hudElementId, statsKey, lockKey and skillKey all pass these same bootstrap
                // arguments. Each keeps its own cell, so each links separately once.
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(11, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Like handleCore, but it uses iiii1ilill's i1iIi1il and cell 12. Only the string getters link
     * through this handle.
     */
    private static MethodHandle handleText() {
        Linkage linkage = Linkage.cells.get( 12 );
        if (linkage == null) {
            try {
                Object object = MethodHandles.lookup().findStatic(iiii1ilill.class, "i1iIi1il", handleType());
                linkage = Linkage.keep(12, object, null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(12, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Type for call sites that take no arguments and return a String. Every string getter here
     * uses it.
     */
    private static MethodType stringType() {
        return MethodType.methodType(String.class);
    }

    /**
     * Passes a single name to the target of cell 13. Unlike the other register methods, its whole
     * body, linking included, sits inside the try.
     */
    private static void registerHudBinding(String name) {
        try
        {
            Linkage linkage = Linkage.cells.get( 13 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "il11I1l", stringVoidType(), -2104496688, 1082034521, -1201212951);
                    linkage = Linkage.keep(13, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(13, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact( name );

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType stringVoidType() {
        return MethodType.methodType(void.class, String.class);
    }

    /**
     * Returns the string from cell 14. onInitializeClient passes it straight to
     * registerHudBinding.
     */
    private static String hudBindingName() {
        Linkage linkage = Linkage.cells.get( 14 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(14, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Calls the target of cell 15 with one Runnable. Any throwable from that target passes through
     * pass unchanged.
     */
    private static void registerRunnable(Runnable runnable) {
        Linkage linkage = Linkage.cells.get( 15 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "lIl1Iil", runnableType(), -706766775, -1187984279, 405451651);
                linkage = Linkage.keep(15, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( runnable );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType runnableType() {
        return MethodType.methodType(void.class, Runnable.class);
    }

    /**
     * Calls the target of cell 16 with a name and a raw Predicate, the shape stringPredicateType
     * gives.
     */
    private static void registerPredicate(String name, Predicate predicate) {
        Linkage linkage = Linkage.cells.get( 16 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "II11iIi", stringPredicateType(), 1145201322, -1567739911, -349555486);
                linkage = Linkage.keep(16, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( name, predicate );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType stringPredicateType() {
        return MethodType.methodType(void.class, String.class, Predicate.class);
    }

    /**
     * Returns the string from cell 17. It is used only as the name passed to registerPredicate.
     */
    private static String predicateName() {
        Linkage linkage = Linkage.cells.get( 17 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(17, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(17, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Runs the no-argument target of cell 18. In startup it runs just before the white-space
     * source chain is built.
     */
    private static void initStageC() {
        try
        {
            Linkage linkage = Linkage.cells.get( 18 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "lI1liI1", voidType(), 867685067, 1437533292, 1386797333);
                    linkage = Linkage.keep(18, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(18, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact();

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Last step of the source chain. It passes the source and two strings to cell 19's target and
     * returns the WhiteSpaceSource that target gives back, which may not be the one passed in.
     */
    private static WhiteSpaceSource layerWithNames(WhiteSpaceSource layerSource, String first, String second) {
        Linkage linkage = Linkage.cells.get( 19 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "iIl1iiI", layerStringsType(), 1347095068, -1058316770, -269318680);
                linkage = Linkage.keep(19, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(19, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (WhiteSpaceSource) callsite.getTarget().invokeExact( layerSource, first, second );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType layerStringsType() {
        return MethodType.methodType(WhiteSpaceSource.class, WhiteSpaceSource.class, String.class, String.class);
    }

    /**
     * Passes the source and the flag to cell 20's target and returns its result. In startup this
     * runs after setLayerFlagAlt.
     */
    private static WhiteSpaceSource setLayerFlag(WhiteSpaceSource layerSource, boolean flag) {
        Linkage linkage = Linkage.cells.get( 20 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "I1Ili1I", layerBoolType(), -1309846334, 289717236, -37339870);
                linkage = Linkage.keep(20, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(20, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (WhiteSpaceSource) callsite.getTarget().invokeExact( layerSource, flag );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Shared by setLayerFlag and setLayerFlagAlt. The two differ only in their cell, name and
     * constants.
     */
    private static MethodType layerBoolType() {
        return MethodType.methodType(WhiteSpaceSource.class, WhiteSpaceSource.class, boolean.class);
    }

    /**
     * Uses cell 21. In startup it gets the result of setLayerCount.
     */
    private static WhiteSpaceSource setLayerFlagAlt(WhiteSpaceSource layerSource, boolean flag) {
        Linkage linkage = Linkage.cells.get( 21 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "i1lIiii", layerBoolType(), 724334562, 359196784, -1631644843);
                linkage = Linkage.keep(21, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(21, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (WhiteSpaceSource) callsite.getTarget().invokeExact( layerSource, flag );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes the source and an int count to cell 22's target. The int must stay a primitive int to
     * match layerIntType.
     */
    private static WhiteSpaceSource setLayerCount(WhiteSpaceSource layerSource, int count) {
        Linkage linkage = Linkage.cells.get( 22 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "IllllIl", layerIntType(), -1032765980, 1430190638, 1814126716);
                linkage = Linkage.keep(22, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(22, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (WhiteSpaceSource) callsite.getTarget().invokeExact( layerSource, count );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType layerIntType() {
        return MethodType.methodType(WhiteSpaceSource.class, WhiteSpaceSource.class, int.class);
    }

    /**
     * First step of the chain. It turns a name into a WhiteSpaceSource through cell 23.
     */
    private static WhiteSpaceSource createLayer(String name) {
        Linkage linkage = Linkage.cells.get( 23 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "liIlIIi", stringLayerType(), 234927023, 546815594, -2123073371);
                linkage = Linkage.keep(23, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(23, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (WhiteSpaceSource) callsite.getTarget().invokeExact( name );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType stringLayerType() {
        return MethodType.methodType(WhiteSpaceSource.class, String.class);
    }

    /**
     * Returns the string from cell 24. createLayer is the only place that uses it.
     */
    private static String layerName() {
        Linkage linkage = Linkage.cells.get( 24 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(24, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(24, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes a ClientHooks.Shake to cell 25's target. With a method reference, the liiillli1l
     * overload that fits Shake is the one passed.
     */
    private static void registerShake(ClientHooks.Shake shake) {
        try
        {
            Linkage linkage = Linkage.cells.get( 25 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "ll1lII1", shakeType(), -1022852006, -40699385, 952785527);
                    linkage = Linkage.keep(25, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(25, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact( shake );

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType shakeType() {
        return MethodType.methodType(void.class, ClientHooks.Shake.class);
    }

    /**
     * Passes a name and a style to cell 26's target. Startup passes CutsceneDirector.Style.HINT.
     */
    private static void startCutscene(String name, CutsceneDirector.Style style) {
        Linkage linkage = Linkage.cells.get( 26 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "ll1iill", cutsceneType(), -1754602265, -1192944799, -282394882);
                linkage = Linkage.keep(26, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(26, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( name, style );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType cutsceneType() {
        return MethodType.methodType(void.class, String.class, CutsceneDirector.Style.class);
    }

    /**
     * Returns the string from cell 27, which is used as startCutscene's name.
     */
    private static String cutsceneName() {
        Linkage linkage = Linkage.cells.get( 27 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(27, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(27, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the string from cell 28. It becomes the first argument of method_60655 for the HUD
     * element's id.
     */
    private static String hudElementId() {
        Linkage linkage = Linkage.cells.get( 28 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(28, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(28, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the string from cell 29. It becomes method_60655's second argument. Its bootstrap
     * arguments differ from the shared string set.
     */
    private static String hudElementPath() {
        Linkage linkage = Linkage.cells.get( 29 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "ll1l1Il", stringType(), -656983347, -194277647, 933590575);
                linkage = Linkage.keep(29, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(29, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the boolean from cell 30. The HUD element checks it on every frame, before
     * canRenderHud.
     */
    private static boolean isCutsceneActive() {
        Linkage linkage = Linkage.cells.get( 30 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Ii11iiI", booleanType(), 360868809, -694138032, -1212854233);
                linkage = Linkage.keep(30, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(30, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (boolean) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the boolean from cell 31. The HUD element checks it only when isCutsceneActive is
     * false.
     */
    private static boolean canRenderHud() {
        Linkage linkage = Linkage.cells.get( 31 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "IIiIilI", booleanType(), -1113579349, -656314367, -763055346);
                linkage = Linkage.keep(31, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(31, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (boolean) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the boolean from cell 32. It is checked once per wrapped vanilla element on every
     * frame, so the target is called up to 15 times per frame.
     */
    private static boolean isHudHidden() {
        Linkage linkage = Linkage.cells.get( 32 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "l1li1il", booleanType(), 2086383843, -958872094, 197161735);
                linkage = Linkage.keep(32, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(32, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (boolean) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Calls the target of cell 33 with the use-entity event and the callback that forwards to
     * useSkillItem.
     */
    private static void registerUseEntity(Event event, Object listener) {
        Linkage linkage = Linkage.cells.get( 33 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "ll1li1I", eventObjectType(), -1874695430, 1151655477, 214352258);
                linkage = Linkage.keep(33, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(33, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( event, listener );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes the log, the message and the varargs array to cell 34's target. The array is passed
     * as a single Object[], which matches logType.
     */
    private static void logModInit(ModLog log, String message, Object ... args) {
        Linkage linkage = Linkage.cells.get( 34 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "i1Iil1i", logType(), -464125100, 510382569, -474317110);
                linkage = Linkage.keep(34, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(34, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( log, message, args );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType logType() {
        return MethodType.methodType(void.class, ModLog.class, String.class, Object[].class);
    }

    /**
     * Returns the string from cell 35, which goes to logModInit as the message. It has its own
     * bootstrap arguments.
     */
    private static String moduleName() {
        Linkage linkage = Linkage.cells.get( 35 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "l11il11", stringType(), 714474801, 1893635223, 1661380368);
                linkage = Linkage.keep(35, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(35, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the Skill from cell 36 for the given skill set. useSkillItem calls it once for each
     * use.
     */
    private static Skill skillOf(SkillSet skillSet) {
        Linkage linkage = Linkage.cells.get( 36 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "I1liiii", skillSetType(), 1494237872, 884459683, -421685972);
                linkage = Linkage.keep(36, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(36, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (Skill) callsite.getTarget().invokeExact( skillSet );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType skillSetType() {
        return MethodType.methodType(Skill.class, SkillSet.class);
    }

    /**
     * Returns the boolean from cell 37 for one skill. The sneak rotation calls it only for
     * candidates whose selectWarning is null.
     */
    private static boolean isSkillLocked(Skill skill) {
        Linkage linkage = Linkage.cells.get( 37 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "llIliiI", skillBoolType(), -1444228627, 1460933389, 350354205);
                linkage = Linkage.keep(37, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(37, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (boolean) callsite.getTarget().invokeExact( skill );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType skillBoolType() {
        return MethodType.methodType(boolean.class, Skill.class);
    }

    /**
     * Passes the chosen skill to cell 38's target. It runs at most once per sneak-use.
     */
    private static void selectSkill(Skill skill) {
        try
        {
            Linkage linkage = Linkage.cells.get( 38 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "iIIii1i", skillVoidType(), -444547335, 1531334854, 1511739626);
                    linkage = Linkage.keep(38, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(38, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact( skill );

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType skillVoidType() {
        return MethodType.methodType(void.class, Skill.class);
    }

    /**
     * Returns the int from cell 39. useSkillItem treats a positive value as a remaining wait and
     * turns it into seconds with ceiling division by 20.
     */
    private static int skillCooldown(Skill skill) {
        Linkage linkage = Linkage.cells.get( 39 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "lili1iI", skillIntType(), -698318554, 1030032535, 589869296);
                linkage = Linkage.keep(39, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(39, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (int) callsite.getTarget().invokeExact( skill );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Shared by skillCooldown and skillId, which both take a Skill and return an int.
     */
    private static MethodType skillIntType() {
        return MethodType.methodType(int.class, Skill.class);
    }

    /**
     * Returns the Tuning from cell 40. useSkillItem reads four floats from it.
     */
    private static Tuning tuningOf(Skill skill) {
        Linkage linkage = Linkage.cells.get( 40 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "lli1li1", tuningType(), 998529418, 463948507, -368358865);
                linkage = Linkage.keep(40, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(40, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (Tuning) callsite.getTarget().invokeExact( skill );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType tuningType() {
        return MethodType.methodType(Tuning.class, Skill.class);
    }

    /**
     * Returns the int from cell 41. It becomes the first field of the cast payload.
     */
    private static int skillId(Skill skill) {
        Linkage linkage = Linkage.cells.get( 41 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "iIIlIl1", skillIntType(), -1895443087, -1769679, 1288856602);
                linkage = Linkage.keep(41, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(41, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (int) callsite.getTarget().invokeExact( skill );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns a float from the Tuning through cell 42. It is the payload's second argument.
     */
    private static float tuningRange(Tuning tuning) {
        Linkage linkage = Linkage.cells.get( 42 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "II11111", tuningFloatType(), 1195662249, 1483964303, 1616038522);
                linkage = Linkage.keep(42, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(42, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (float) callsite.getTarget().invokeExact( tuning );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Shared by tuningRange, tuningPower, tuningSpeed and tuningDuration. Each has its own cell
     * and bootstrap arguments.
     */
    private static MethodType tuningFloatType() {
        return MethodType.methodType(float.class, Tuning.class);
    }

    /**
     * Float from cell 43, passed as the payload's third argument.
     */
    private static float tuningPower(Tuning tuning) {
        Linkage linkage = Linkage.cells.get( 43 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "llIIiiI", tuningFloatType(), 1483618867, -2119924528, 176708025);
                linkage = Linkage.keep(43, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(43, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (float) callsite.getTarget().invokeExact( tuning );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Float from cell 44, passed as the payload's fourth argument.
     */
    private static float tuningSpeed(Tuning tuning) {
        Linkage linkage = Linkage.cells.get( 44 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "IIl1l11", tuningFloatType(), 1427562364, -1118614216, -1212149220);
                linkage = Linkage.keep(44, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(44, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (float) callsite.getTarget().invokeExact( tuning );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Float from cell 45, passed as the payload's fifth argument.
     */
    private static float tuningDuration(Tuning tuning) {
        Linkage linkage = Linkage.cells.get( 45 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "iiI1l1l", tuningFloatType(), 240084808, 32815587, 1912289808);
                linkage = Linkage.keep(45, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(45, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (float) callsite.getTarget().invokeExact( tuning );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the boolean from cell 46. It is evaluated last when the cast payload is built and
     * becomes its last field.
     */
    private static boolean canCast() {
        Linkage linkage = Linkage.cells.get( 46 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "I11i1ll", booleanType(), -1369700342, -2067953133, -198672040);
                linkage = Linkage.keep(46, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(46, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (boolean) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes the received map to cell 47's target. The body runs on the client's executor.
     */
    private static void applyResults(Map<?, ?> map) {
        try
        {
            Linkage linkage = Linkage.cells.get( 47 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "lI11iI1", mapType(), -2097170872, 61371271, -789240326);
                    linkage = Linkage.keep(47, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(47, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact( map );

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes a key and two int arrays to cell 48's target, which is the first step of handling an
     * i11ilil1l payload.
     */
    private static void applyStats(String key, int[] first, int[] second) {
        try
        {
            Linkage linkage = Linkage.cells.get( 48 );
            if (linkage == null) {
                try {
                    MethodHandle handle = handleCore();
                    Object callsite = Linkage.link(handle, MethodHandles.lookup(), "iillIll", statsType(), -239059298, -1002612979, -1444262022);
                    linkage = Linkage.keep(48, callsite, null);
                } catch (LinkageError error) {
                    linkage = Linkage.keep(48, null, error);
                }
            }
            CallSite callsite = (CallSite) linkage.get();
            callsite.getTarget().invokeExact( key, first, second );

        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType statsType() {
        return MethodType.methodType(void.class, String.class, int[].class, int[].class);
    }

    /**
     * Returns the string from cell 49, which is used as the key for applyStats.
     */
    private static String statsKey() {
        Linkage linkage = Linkage.cells.get( 49 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(49, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(49, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the string from cell 50, which is passed as applyLocks' first argument.
     */
    private static String lockKey() {
        Linkage linkage = Linkage.cells.get( 50 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(50, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(50, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the string from cell 51. It is used for badge value 1.
     */
    private static String reasonKeyA() {
        Linkage linkage = Linkage.cells.get( 51 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "IllI1II", stringType(), -1767848740, 2080601877, 1371281665);
                linkage = Linkage.keep(51, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(51, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Returns the string from cell 52. It is used for badge value 2.
     */
    private static String reasonKeyB() {
        Linkage linkage = Linkage.cells.get( 52 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "lllilli", stringType(), 1006211728, -1936880551, 58334261);
                linkage = Linkage.keep(52, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(52, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes a skill and its Tuning.Limits to cell 53's target, once for each entry of the
     * payload's limits array.
     */
    private static void applyLimits(Skill skill, Tuning.Limits limits) {
        Linkage linkage = Linkage.cells.get( 53 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "l1l1llI", limitsType(), -627113642, 1365153559, -1131427069);
                linkage = Linkage.keep(53, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(53, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( skill, limits );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType limitsType() {
        return MethodType.methodType(void.class, Skill.class, Tuning.Limits.class);
    }

    /**
     * Returns the Skill from cell 54 for a key and an int index. The limits loop passes each array
     * index.
     */
    private static Skill skillByName(String key, int index) {
        Linkage linkage = Linkage.cells.get( 54 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "ill1II1", skillStringIntType(), -325872112, -2147197878, -1963962727);
                linkage = Linkage.keep(54, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(54, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (Skill) callsite.getTarget().invokeExact( key, index );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType skillStringIntType() {
        return MethodType.methodType(Skill.class, String.class, int.class);
    }

    /**
     * Returns the string from cell 55. It is fetched again on every pass of the limits loop, but
     * linked only once.
     */
    private static String skillKey() {
        Linkage linkage = Linkage.cells.get( 55 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleText();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "Iii1iIl", stringType(), -1617546984, 715493424, 273042063);
                linkage = Linkage.keep(55, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(55, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            return (String) callsite.getTarget().invokeExact();
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    /**
     * Passes the whole iiii1liil payload to cell 56's target, as a task on the client's executor.
     */
    private static void handleSync(iiii1liil payload) {
        Linkage linkage = Linkage.cells.get( 56 );
        if (linkage == null) {
            try {
                MethodHandle handle = handleCore();
                Object callsite = Linkage.link(handle, MethodHandles.lookup(), "lI11lii", syncType(), 1782475681, -941984173, 684249170);
                linkage = Linkage.keep(56, callsite, null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(56, null, error);
            }
        }
        CallSite callsite = (CallSite) linkage.get();
        try
        {
            callsite.getTarget().invokeExact( payload );
        }
        catch( Throwable t )
        {
            throw Linkage.pass( t );
        }
    }

    private static MethodType syncType() {
        return MethodType.methodType(void.class, iiii1liil.class);
    }

    /**
     * Lazily linked call sites and method handles, one cell per call site.
     * A failed link is cached and rethrown on every later use.
     */
    private static final class Linkage {
        /**
         * Each of the 57 cells belongs to exactly one helper, from 0 for initStageA to 56 for
         * handleSync. A new helper needs a new index and a larger array. Sharing an index would
         * hand one helper another helper's CallSite.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(57);
        /**
         * Exactly one of value and error is used. get checks error first, so a stored error always
         * wins.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object object, LinkageError linkageError) {
            this.value = object;
            this.error = linkageError;
        }

        /**
         * compareAndSet keeps only the first entry stored in a cell, and later attempts are
         * dropped. Reading the cell back makes every racing caller use that same first entry,
         * whether it is a success or an error.
         */
        static Linkage keep(int cell, Object object, LinkageError linkageError) {
            cells.compareAndSet(cell, null, new Linkage(object, linkageError));
            return cells.get(cell);
        }

        /**
         * Returns the stored handle or CallSite, or throws the stored LinkageError. Because it
         * throws the same instance, repeated failures share one stack trace.
         */
        Object get() {
            if (this.error != null) throw this.error;
            return this.value;
        }

        /**
         * Runs a bootstrap handle and checks its result. arguments[2] is the requested MethodType,
         * and the site is returned only if its target has exactly that type.
         */
        static Object link(MethodHandle handle, Object ... arguments) {
            try {
                // invokeWithArguments spreads the six arguments into the bootstrap's parameters,
                // with the ints boxed and then unboxed.
                Object obj = handle.invokeWithArguments(arguments);
                // A result that is not a CallSite, null included, fails here with
                // ClassCastException. That exception is then wrapped below.
                if (!(obj instanceof CallSite)) throw new ClassCastException();
                final CallSite site = (CallSite) obj;
                // For example, if a site is requested as ()boolean but its target is ()void, this
                // throws WrongMethodTypeException. The caller's invokeExact would otherwise fail
                // later and with less context.
                if (!site.getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                // Every other throwable, including the two checks above, becomes a
                // BootstrapMethodError. Callers can then store it as a LinkageError.
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Runs a bootstrap that yields a value rather than a CallSite. arguments[2] must be the
         * Class that the result is converted to.
         */
        static Object constant(MethodHandle handle, Object ... arguments) {
            try {
                // The handle must take at least two parameters and the first must be a Lookup.
                // Otherwise it fails before it is called.
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object object = handle.invokeWithArguments(arguments);
                // identity(c).invoke converts the object to c through asType. A value of the wrong
                // type throws ClassCastException, which becomes a BootstrapMethodError. For a
                // primitive c, the value is unboxed.
                Class<?> c = (Class<?>) arguments[2];
                return MethodHandles.identity(c).invoke(object);
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Maps a reflection failure to the LinkageError that linking would have raised. If the
         * cause is already a LinkageError, that cause is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            // IncompatibleClassChangeError is the default. The checks below replace it for the
            // three specific exception types. For example, a NoSuchMethodException becomes a
            // NoSuchMethodError with the same message.
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            // The cause is the original exception's cause if it has one, and otherwise the
            // exception itself, so the reflection details stay in the chain.
            linkageError.initCause(ex.getCause() == null ? ex : ex.getCause());
            return linkageError;
        }

        /**
         * The unchecked cast to T is erased at runtime, so the throwable is rethrown as it is. At
         * call sites T is inferred as RuntimeException, which means callers need no throws clause
         * for checked exceptions.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
