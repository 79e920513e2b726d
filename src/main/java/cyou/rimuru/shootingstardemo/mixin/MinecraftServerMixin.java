package cyou.rimuru.shootingstardemo.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import cyou.rimuru.shootingstardemo.ShootingStarState;
import cyou.rimuru.shootingstardemo.StartupTimer;

import java.security.KeyPair;

import net.minecraft.class_156;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Server hooks for the companion server: save suppression, tick hurrying, a key pair made ahead of
 * time and startup profile marks.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {

    /**
     * How far ahead, in nanoseconds, the next tick deadlines are pulled while hurrying.
     */
    private static final long HURRY = 2_000_000L;

    /**
     * Pulled earlier while hurrying, together with field_47140.
     */
    @Shadow
    private long field_47139;

    @Shadow
    private long field_47140;

    @Inject(method = "method_16208", at = @At("HEAD"), require = 0)
    private void shooting_star_demo$hurry(CallbackInfo ci) {
        MinecraftServer self = (MinecraftServer) (Object) this;
        // Hurries only the active server, only with a live hurry session, and only before
        // hurryDeadline; after that the normal pacing resumes.
        if (self == ShootingStarState.activeServer && ShootingStarState.hurrySession != null
                && System.nanoTime() < ShootingStarState.hurryDeadline) {
            // Math.min only ever moves a deadline earlier, to at most now plus 2 ms; one that is
            // already sooner is kept.
            long deadline = class_156.method_648() + HURRY;
            this.field_47139 = Math.min(this.field_47139, deadline);
            this.field_47140 = Math.min(this.field_47140, deadline);
        }
    }

    @Inject(method = "method_3866", at = @At("HEAD"), cancellable = true, require = 0)
    private void shooting_star_demo$halting(CallbackInfoReturnable<Boolean> ci) {
        MinecraftServer self = (MinecraftServer) (Object) this;
        // Only the halting server is affected, and only while method_3806 is false.
        if (self == ShootingStarState.haltingServer && !self.method_3806()) {
            ci.setReturnValue(false);
        }
    }

    /**
     * Hands out a key pair minted ahead of time, once, instead of generating one here. Only used
     * while a session is live; otherwise the original generation runs.
     */
    @WrapOperation(
            method = "method_31400",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3515;method_15237()Ljava/security/KeyPair;"),
            require = 0)
    private KeyPair shooting_star_demo$madeAhead(Operation<KeyPair> original) {
        // Taken only while a session is live; cleared once handed out, so each key pair is used at
        // most once.
        KeyPair ready = ShootingStarState.session == null ? null : ShootingStarState.pendingKeyPair;
        if (ready != null) {
            ShootingStarState.pendingKeyPair = null;
        }
        return ready != null ? ready : original.call();
    }

    @Inject(method = "method_31400", at = @At("TAIL"), require = 0)
    private void shooting_star_demo$keyMark(CallbackInfo ci) {
        // At the tail, so the mark is set only when key setup returns normally.
        StartupTimer.mark("keypair");
    }

    /**
     * Brackets the level preparation in the startup profile.
     */
    @Inject(method = "method_3786", at = @At("HEAD"), require = 0)
    private void shooting_star_demo$levelsMark(CallbackInfo ci) {
        StartupTimer.mark("levels-start");
    }

    @Inject(method = "method_3774", at = @At("TAIL"), require = 0)
    private void shooting_star_demo$preparedMark(CallbackInfo ci) {
        StartupTimer.mark("prepared");
    }

    /**
     * Returning false at the head skips the whole save while saves are suppressed.
     */
    @Inject(method = "method_3723", at = @At("HEAD"), cancellable = true, require = 0)
    private void shooting_star_demo$unsaved(boolean suppressLog, boolean flush, boolean autoSave,
            CallbackInfoReturnable<Boolean> ci) {
        if (ShootingStarState.suppressSaves()) {
            ci.setReturnValue(false);
        }
    }
}
