/*
 * While shoulder surfing, widens the player bounding box used by ItemPhysic's common item lookup
 * so that it also takes in the camera position. Otherwise the original box is returned unchanged.
 */
package dev.muon.otherworld.mixin.compat.itemphysic;

import com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import team.creative.itemphysic.common.CommonPhysic;

@Mixin(value = CommonPhysic.class, remap = false)
public class CommonPhysicCrosshairMixin {

    @WrapOperation(
        method = "getEntityItem",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;getBoundingBox()Lnet/minecraft/world/phys/AABB;"
        ),
        remap = true
    )
    private static AABB otherworld$expandSearchArea(Player player, Operation<AABB> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            // The original box is still computed first, so any other wrapper on this call keeps
            // running.
            AABB playerBox = original.call(player);
            Vec3 cameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
            // The union with a zero-size box at the camera stretches the player box until it
            // encloses the camera, so the whole region between the camera and the player lies
            // inside the search area.
            return playerBox.m_82367_(new AABB(cameraPos, cameraPos));
        }
        return original.call(player);
    }
}
