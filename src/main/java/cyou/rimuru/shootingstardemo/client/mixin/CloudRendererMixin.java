package cyou.rimuru.shootingstardemo.client.mixin;

import cyou.rimuru.shootingstardemo.CloudHoles;
import cyou.rimuru.shootingstardemo.SkyGate;

import java.nio.ByteBuffer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4063;
import net.minecraft.class_9955;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carves holes into the cloud layer, and hides the clouds entirely while the sky gate is active.
 *
 * <p>At {@code method_62168} the renderer is forced to rebuild on hole ticks and the mesh origin in
 * game space is recorded, so a disc cast in game space can be matched to the drifting cloud cells.
 * The culling itself happens per cell in {@code method_72155}.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_9955.class)
abstract class CloudRendererMixin {

    @Shadow
    private boolean field_53052;

    @Shadow
    private class_9955.class_9957 field_53057;

    @Unique
    private double shootingStarDemo$x0;

    @Unique
    private double shootingStarDemo$z0;

    @Unique
    private long shootingStarDemo$time;

    /**
     * With require = 0 the mod still loads if the target is absent; holes then simply never
     * appear.
     */
    @Inject(method = "method_62168", at = @At("HEAD"), require = 0)
    private void shootingStarDemo$holes(
            int cloudHeightConfig,
            class_4063 sky,
            float fog,
            class_243 camera,
            long cloudTicks,
            float tickProgress,
            CallbackInfo ci
    ) {
        // The rebuild is forced only on hole ticks, so other frames keep reusing the built mesh.
        if (CloudHoles.isHoleTick(cloudTicks)) {
            // Force the mesh to rebuild so the holes show up.
            this.field_53052 = true;
        }

        class_9955.class_9957 geometry = this.field_53057;
        // No mesh exists yet; the origin and time keep their previous values until one does.
        if (geometry == null) {
            return;
        }

        // The mesh's origin in game space, recovered from the same scroll offset the renderer uses.
        // Clouds drift along x only.
        float scroll = cloudTicks % (geometry.comp_3007() * 400L) + tickProgress;
        double x = camera.field_1352 + scroll * 0.03F;
        double z = camera.field_1350 + 3.96F;
        double width = geometry.comp_3007() * 12.0;
        double depth = geometry.comp_3008() * 12.0;
        // Wraps x into [0, width); the floor keeps negatives in range, e.g. x = -5 with width 384
        // gives relX 379.
        double relX = x - class_3532.method_15357(x / width) * width;
        double relZ = z - class_3532.method_15357(z / depth) * depth;
        int cellX = class_3532.method_15357(relX / 12.0);
        int cellZ = class_3532.method_15357(relZ / 12.0);

        // Example: camera x 100, scroll 200 gives x 106; with 32 cells (width 384), relX 106,
        // cellX 8, origin 100 - (106 - 96) = 90.
        this.shootingStarDemo$x0 = camera.field_1352 - (float) (relX - cellX * 12.0F);
        this.shootingStarDemo$z0 = camera.field_1350 - (float) (relZ - cellZ * 12.0F);
        // Stored so the per-cell test uses the same tick as the origin above.
        this.shootingStarDemo$time = cloudTicks;
    }

    /**
     * Cancelling at the head skips the whole cloud pass while the sky gate is active.
     */
    @Inject(method = "method_62168", at = @At("HEAD"), cancellable = true, require = 0)
    private void shootingStarDemo$galactic(
            int cloudHeightConfig,
            class_4063 sky,
            float fog,
            class_243 camera,
            long gameTime,
            float tickDelta,
            CallbackInfo ci
    ) {
        if (SkyGate.isActive(class_310.method_1551())) {
            ci.cancel();
        }
    }

    /**
     * Cancelling here drops only this one cell, leaving a hole in the mesh.
     */
    @Inject(method = "method_72155", at = @At("HEAD"), cancellable = true, require = 0)
    private void shootingStarDemo$punched(
            @Coerce Object meshData,
            ByteBuffer buf,
            int ox,
            int oz,
            boolean inside,
            int cellX,
            int dx,
            int cellZ,
            int dz,
            long[] mask,
            CallbackInfo ci
    ) {
        // With no hole active, every cell is built as usual.
        if (!CloudHoles.isHoleActive()) {
            return;
        }
        // The cell centre, in the same game space the hole was cast into.
        double cx = this.shootingStarDemo$x0 + cellX * 12.0D + 6.0D;
        double cz = this.shootingStarDemo$z0 + cellZ * 12.0D + 6.0D;
        if (CloudHoles.isInHole(cx, cz, this.shootingStarDemo$time)) {
            ci.cancel();
        }
    }
}
