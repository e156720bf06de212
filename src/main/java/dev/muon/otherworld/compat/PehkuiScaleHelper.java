/*
 * Makes a target entity match another entity's size by copying its Pehkui width and height scales
 * onto the target. Other scale types are left alone.
 */
package dev.muon.otherworld.compat;

import net.minecraft.world.entity.Entity;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleTypes;

public final class PehkuiScaleHelper {
    private PehkuiScaleHelper() {}

    public static void copyPlayerScaleToEntity(Entity player, Entity target) {
         ScaleData playerWidthData = ScaleTypes.WIDTH.getScaleData(player);
         ScaleData playerHeightData = ScaleTypes.HEIGHT.getScaleData(player);

         ScaleData targetWidthData = ScaleTypes.WIDTH.getScaleData(target);
         ScaleData targetHeightData = ScaleTypes.HEIGHT.getScaleData(target);

         // Each scale is read once at call time, so later changes to the source entity are not
         // mirrored onto the target.
         targetWidthData.setScale(playerWidthData.getScale());
         targetHeightData.setScale(playerHeightData.getScale());
     }
}
