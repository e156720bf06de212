// Stand-in for Mob Health Bar (written from otherworld's calls).
package com.minecraftserverzone.mobhealthbar;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Draws nothing: records which living entity the bar would be shown for. */
public class ForgeRegistryEvents {
    public static final double RANGE = 20.0;
    public static LivingEntity lastTarget;

    public static void renderFirstPerson(Entity viewer, float partialTick) { lastTarget = target(viewer, partialTick); }

    public static void renderThirdPerson(Entity viewer, float partialTick) { lastTarget = target(viewer, partialTick); }

    /** The living entity nearest along the viewer's look, within RANGE and 0.5 of the ray. */
    private static LivingEntity target(Entity viewer, float partialTick) {
        Vec3 eye = viewer.m_20299_(partialTick), view = viewer.m_20154_();
        LivingEntity best = null;
        double limit = RANGE;
        for (LivingEntity e : viewer.m_9236_().m_45976_(LivingEntity.class, viewer.m_20191_().m_82400_(RANGE))) {
            Vec3 to = e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0).m_82546_(eye);
            double along = to.m_82526_(view);
            if (e != viewer && along > 0 && along <= limit && to.m_82546_(view.m_82490_(along)).m_82553_() < 0.5 + e.getBbWidth() / 2) {
                best = e;
                limit = along;
            }
        }
        return best;
    }
}
