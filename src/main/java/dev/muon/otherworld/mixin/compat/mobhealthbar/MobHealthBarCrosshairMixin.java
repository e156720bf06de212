/*
 * Points the mob health bar's target lookup at the shoulder-surfing camera in both its
 * first-person and third-person render paths. While shoulder surfing is active, the eye position
 * and view vector calls inside those methods return the camera's position and look direction. The
 * entity's block pick is replaced by a block clip along the camera's line of sight. When shoulder
 * surfing is off, each wrapper forwards to the original call.
 */
package dev.muon.otherworld.mixin.compat.mobhealthbar;

import com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.minecraftserverzone.mobhealthbar.ForgeRegistryEvents;

import dev.muon.otherworld.client.util.CrosshairUtils;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ForgeRegistryEvents.class, remap = false)
public class MobHealthBarCrosshairMixin {

    @WrapOperation(
        method = {"renderFirstPerson", "renderThirdPerson"},
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;getEyePosition(F)Lnet/minecraft/world/phys/Vec3;"
        ),
        remap = true
    )
    private static Vec3 otherworld$fixEyePosition(Entity entity, float partialTick, Operation<Vec3> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            // The lookup starts at the camera position instead of the entity's eyes.
            return Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        }
        return original.call(entity, partialTick);
    }

    @WrapOperation(
        method = {"renderFirstPerson", "renderThirdPerson"},
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;getViewVector(F)Lnet/minecraft/world/phys/Vec3;"
        ),
        remap = true
    )
    private static Vec3 otherworld$fixViewVector(Entity entity, float partialTick, Operation<Vec3> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            // The camera's look vector is converted into a Vec3 to match the wrapped call's return
            // type.
            return new Vec3(Minecraft.m_91087_().f_91063_.m_109153_().m_253058_());
        }
        return original.call(entity, partialTick);
    }

    @WrapOperation(
        method = {"renderFirstPerson", "renderThirdPerson"},
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;pick(DFZ)Lnet/minecraft/world/phys/HitResult;"
        ),
        remap = true
    )
    private static HitResult otherworld$fixBlockPick(Entity entity, double range, float partialTick, boolean fluids, Operation<HitResult> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            // The pick is rebuilt from the camera, not from the entity's own eyes and rotation.
            Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
            Vec3 eyePos = camera.m_90583_();
            Vec3 lookVec = new Vec3(camera.m_253058_());
            // The end point is the camera position plus the look vector scaled by range. A look of
            // (0, 0, 1) with a range of 20 ends 20 blocks along +z from the camera.
            Vec3 endPos = eyePos.m_82520_(lookVec.f_82479_ * range, lookVec.f_82480_ * range, lookVec.f_82481_ * range);
            // The fluids flag and partial tick passed to the original pick are not used on this
            // path, and the helper skips passable blocks.
            return CrosshairUtils.clipIgnoringPassableBlocks(entity.m_9236_(), eyePos, endPos);
        }
        return original.call(entity, range, partialTick, fluids);
    }

}
