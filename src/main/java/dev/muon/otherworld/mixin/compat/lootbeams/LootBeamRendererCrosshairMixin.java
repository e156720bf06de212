/*
 * Replaces the loot beam renderer's look-at test with one based on the shoulder-surfing camera
 * while shoulder surfing is active. Otherwise the original test runs unchanged.
 */
package dev.muon.otherworld.mixin.compat.lootbeams;

import com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.lootbeams.LootBeamRenderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = LootBeamRenderer.class, remap = false)
public class LootBeamRendererCrosshairMixin {

    @WrapMethod(method = "isLookingAt")
    private static boolean otherworld$fixIsLookingAt(LocalPlayer player, Entity target, double accuracy, Operation<Boolean> original) {
        if (ShoulderSurfing.getInstance().isShoulderSurfing()) {
            Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
            Vec3 cameraPos = camera.m_90583_();
            Vec3 difference = new Vec3(target.m_20185_() - cameraPos.f_82479_, target.m_20188_() - cameraPos.f_82480_, target.m_20189_() - cameraPos.f_82481_);
            double length = difference.m_82553_();
            // The target counts as looked at when the cosine between the camera's look direction
            // and the camera-to-target direction exceeds 1 - accuracy / length. With accuracy 0.5
            // at a distance of 10 the threshold is 0.95, so nearer targets get a wider cone.
            double dot = new Vec3(camera.m_253058_()).m_82541_().m_82526_(difference.m_82541_());
            return dot > 1.0 - accuracy / length && !target.m_20145_();
        }
        return original.call(player, target, accuracy);
    }

}
