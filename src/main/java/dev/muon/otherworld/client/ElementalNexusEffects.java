/*
 * Client render settings for the elemental nexus dimension: Float.NaN as the cloud level, the
 * normal sky type, and no constant ambient light. m_5927_ returns the incoming fog color
 * unchanged, and m_5781_ returns false for every position.
 */
package dev.muon.otherworld.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ElementalNexusEffects extends DimensionSpecialEffects {

    public ElementalNexusEffects() {

        super(Float.NaN, false, SkyType.NORMAL, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {

        return fogColor;
    }


    @Override
    public boolean m_5781_(int pLightX, int pLightY) {

        return false;
    }

}
