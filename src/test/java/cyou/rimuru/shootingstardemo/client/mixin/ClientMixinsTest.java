/*
 * Runs the client mixins' handlers on instances merged into their targets by Mixed. Each handler
 * is called by name with the arguments its injection would get, driven through SoundMixGate,
 * SkyGate, CloudHoles and CastPoseData. The tests check the callback's cancel state and the fields
 * the handler changes. reset clears the shared flags afterward.
 */
package cyou.rimuru.shootingstardemo.client.mixin;

import static cyou.rimuru.shootingstardemo.Mixed.call;
import static cyou.rimuru.shootingstardemo.Mixed.field;
import static cyou.rimuru.shootingstardemo.Mixed.into;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.shootingstardemo.CastPoseData;
import cyou.rimuru.shootingstardemo.CloudHoles;
import cyou.rimuru.shootingstardemo.SkyGate;
import cyou.rimuru.shootingstardemo.SoundMixGate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_10055;
import net.minecraft.class_1144;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import net.minecraft.class_591;
import net.minecraft.class_9955;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ClientMixinsTest {
    /** A sound manager that records which categories it is asked to stop. */
    public static class Sounds extends class_1144 {
        /**
         * Each category passed to method_4875 is recorded instead of stopping anything, so the
         * test reads which categories the mixin asked to stop.
         */
        public final List<class_3419> stopped = new ArrayList<>();

        @Override
        public void method_4875(class_2960 id, class_3419 category) {
            stopped.add(category);
        }
    }

    @AfterEach
    void reset() {
        SoundMixGate.held = false;
        SkyGate.held = false;
        CloudHoles.active = false;
    }

    @Test
    void stopAllKeepsOnlyMasterPlayingWhileTheMixHolds() throws Throwable {
        Sounds sounds = (Sounds) into(SoundManagerMixin.class, Sounds.class);
        CallbackInfo ci = new CallbackInfo("method_4881", true);
        call(sounds, "shooting_star_demo$keepMix", ci);
        assertFalse(ci.isCancelled());
        assertEquals(List.of(), sounds.stopped);

        SoundMixGate.held = true;
        call(sounds, "shooting_star_demo$keepMix", ci);
        assertTrue(ci.isCancelled());
        // The expected list is every class_3419 value in enum order without master (field_15250),
        // so the mixin must stop each other category once, in that order.
        List<class_3419> allButMaster = new ArrayList<>(Arrays.asList(class_3419.values()));
        allButMaster.remove(class_3419.field_15250);
        assertEquals(allButMaster, sounds.stopped);
    }

    @Test
    void cloudsAreSkippedWhileTheSkyGateHolds() throws Throwable {
        Object clouds = into(CloudRendererMixin.class, class_9955.class);
        CallbackInfo ci = new CallbackInfo("method_62168", true);
        // Only the callback matters among these arguments. SkyGate.held is the one thing changed
        // between the two calls, so it alone decides the cancel.
        call(clouds, "shootingStarDemo$galactic", 0, null, 0F, new class_243(0, 0, 0), 0L, 0F, ci);
        assertFalse(ci.isCancelled());
        SkyGate.held = true;
        call(clouds, "shootingStarDemo$galactic", 0, null, 0F, new class_243(0, 0, 0), 0L, 0F, ci);
        assertTrue(ci.isCancelled());
    }

    @Test
    void holeTickRebuildsTheMeshAndRecordsItsOrigin() throws Throwable {
        Object clouds = into(CloudRendererMixin.class, class_9955.class);
        CloudHoles.active = true;
        CloudHoles.start = 13_000;
        CloudHoles.end = 14_000;
        CallbackInfo ci = new CallbackInfo("method_62168", true);
        // No mesh yet: the rebuild is still forced, and no origin is recorded.
        call(clouds, "shootingStarDemo$holes", 0, null, 0F, new class_243(100, 0, 0), 13_000L, 0F, ci);
        // field_53052 is the rebuild flag, forced true on the opening tick 13_000.
        assertEquals(true, field(clouds, "field_53052").get(clouds));
        assertEquals(0L, field(clouds, "shootingStarDemo$time").get(clouds));

        // The comment's example: camera x 100 and scroll 200 over 32 cells give origin x 90.
        field(clouds, "field_53052").set(clouds, false);
        // With a 32 by 32 value in field_53057, the next call has a mesh to take an origin from.
        field(clouds, "field_53057").set(clouds, new class_9955.class_9957(32, 32));
        call(clouds, "shootingStarDemo$holes", 0, null, 0F, new class_243(100, 0, 0), 25_800L, 0F, ci);
        // Tick 25_800 is neither start nor end, so the flag cleared above stays false while the
        // origin and time are still recorded.
        assertEquals(false, field(clouds, "field_53052").get(clouds));
        assertEquals(90.0, (double) field(clouds, "shootingStarDemo$x0").get(clouds), 1e-4);
        assertEquals(-3.96, (double) field(clouds, "shootingStarDemo$z0").get(clouds), 1e-4);
        assertEquals(25_800L, field(clouds, "shootingStarDemo$time").get(clouds));
    }

    @Test
    void cellsInsideAnOpenHoleAreDroppedAndTheRestKept() throws Throwable {
        Object clouds = into(CloudRendererMixin.class, class_9955.class);
        // Origin x 90 and time 13_500, inside 13_000 to 14_000, put every call mid-hole. Only
        // active and the cell x vary across the loop.
        field(clouds, "shootingStarDemo$x0").set(clouds, 90.0);
        field(clouds, "shootingStarDemo$time").set(clouds, 13_500L);
        CloudHoles.x = 96;
        CloudHoles.z = 6;
        CloudHoles.radius = 12;
        CloudHoles.start = 13_000;
        CloudHoles.end = 14_000;
        for (boolean active : new boolean[] {false, true}) {
            CloudHoles.active = active;
            for (int cellX : new int[] {0, 3}) {
                CallbackInfo ci = new CallbackInfo("method_72155", true);
                call(clouds, "shootingStarDemo$punched", null, null, 0, 0, false, cellX, 0, 0, 0, null, ci);
                // Cancelling is how a cell is dropped: only cell 0 lies in the disc at (96, 6)
                // with radius 12, and only while the hole is active.
                assertEquals(active && cellX == 0, ci.isCancelled(), "active " + active + ", cell " + cellX);
            }
        }
    }

    @Test
    void castPoseBlendsTheArmsOnlyWhileItsBlendIsAboveZero() throws Throwable {
        class_591 model = (class_591) into(PlayerModelPoseMixin.class, class_591.class);
        class_10055 state = new class_10055();
        CallbackInfo ci = new CallbackInfo("method_62110", false);
        call(model, "shootingStarDemo$castPose", state, ci);
        // With no CastPoseData on the state, the handler leaves the arm angle at the model's 0.
        assertEquals(0F, model.field_3401.field_3654);

        CastPoseData pose = new CastPoseData();
        pose.leftArmX = -2;
        pose.rightArmX = 4;
        pose.rightArmY = 1;
        state.setData(CastPoseData.KEY, pose);
        call(model, "shootingStarDemo$castPose", state, ci);
        // The data is present but blend is still 0, so nothing moves.
        assertEquals(0F, model.field_3401.field_3654);

        pose.blend = 0.5F;
        call(model, "shootingStarDemo$castPose", state, ci);
        // Half way from 0: left x -2 gives -1, right x 4 gives 2 and right y 1 gives 0.5. So here
        // field_3401 carries the left arm and field_27433 the right.
        assertEquals(-1F, model.field_3401.field_3654);
        assertEquals(2F, model.field_27433.field_3654);
        assertEquals(0.5F, model.field_27433.field_3675);

        // A NaN x leaves that whole arm as the model posed it.
        pose.rightArmX = Float.NaN;
        pose.rightArmY = 9;
        call(model, "shootingStarDemo$castPose", state, ci);
        // The 2 and 0.5 from the previous call survive, so y 9 was not blended in either.
        assertEquals(2F, model.field_27433.field_3654);
        assertEquals(0.5F, model.field_27433.field_3675);
    }
}
