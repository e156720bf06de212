/*
 * Moves ItemPhysic's client-side crosshair item lookup onto the shoulder-surfing camera. Four
 * wrapped calls inside getEntityItem each check whether shoulder surfing is active. When it is,
 * the reach grows by the camera's distance from the player's eyes, the eye position and view
 * vector come from the camera, and the pick becomes a block-only clip between the given start and
 * end points. When it is off, each wrapper simply forwards to the original call.
 */
package dev.muon.otherworld.mixin.compat.itemphysic;

import com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.muon.otherworld.client.util.CrosshairUtils;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import team.creative.itemphysic.client.ItemPhysicClient;

@Mixin(value = ItemPhysicClient.class, remap = false)
public class ItemPhysicCrosshairMixin {

    @WrapOperation(
        method = "getEntityItem",
        at = @At(
            value = "INVOKE",
            target = "Lteam/creative/itemphysic/common/CommonPhysic;getReachDistance(Lnet/minecraft/world/entity/player/Player;)D"
        )
    )
    private static double otherworld$fixReachDistance(Player player, Operation<Double> original) {
        double reach = original.call(player);
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
            // The distance is measured from the camera to the player's eye position at partial
            // tick 1.0.
            double cameraOffset = camera.m_90583_().m_82554_(player.m_20299_(1.0F));
            // For example, a reach of 5 with the camera 3 blocks from the eyes gives 8, so a ray
            // cast from the camera still extends past the player.
            return reach + cameraOffset;
        }
        return reach;
    }

    @WrapOperation(
        method = "getEntityItem",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;getEyePosition(F)Lnet/minecraft/world/phys/Vec3;"
        ),
        remap = true
    )
    private static Vec3 otherworld$fixEyePosition(Player player, float partialTick, Operation<Vec3> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            // The lookup's start point becomes the camera position instead of the player's eyes.
            return Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        }
        return original.call(player, partialTick);
    }

    @WrapOperation(
        method = "getEntityItem",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;getViewVector(F)Lnet/minecraft/world/phys/Vec3;"
        ),
        remap = true
    )
    private static Vec3 otherworld$fixViewVector(Player player, float partialTick, Operation<Vec3> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            // The camera's look vector is converted into a Vec3 to match the wrapped call's return
            // type.
            return new Vec3(Minecraft.m_91087_().f_91063_.m_109153_().m_253058_());
        }
        return original.call(player, partialTick);
    }

    @WrapOperation(
        method = "getEntityItem",
        at = @At(
            value = "INVOKE",
            target = "Lteam/creative/itemphysic/client/ItemPhysicClient;pick(Lnet/minecraft/world/entity/Entity;DDFLnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;)Lnet/minecraft/world/phys/HitResult;"
        )
    )
    private static HitResult otherworld$fixPick(Entity entity, double blockInteraction, double entityInteraction, float partialTicks, Vec3 position, Vec3 view, Vec3 endPosition, Operation<HitResult> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            // Only blocks between position and endPosition are clipped, using the helper that
            // skips passable blocks. The block and entity interaction ranges and the view vector
            // are not used on this path.
            return CrosshairUtils.clipIgnoringPassableBlocks(entity.m_9236_(), position, endPosition);
        }
        return original.call(entity, blockInteraction, entityInteraction, partialTicks, position, view, endPosition);
    }

}
