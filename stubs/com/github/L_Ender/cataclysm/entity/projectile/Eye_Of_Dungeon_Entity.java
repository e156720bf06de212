// Stand-in for Cataclysm (written from otherworld's calls).
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A thrown eye that flies toward a structure, then shatters after 80 ticks. */
public class Eye_Of_Dungeon_Entity extends Entity {
    public static final EntityType<Eye_Of_Dungeon_Entity> TYPE = new EntityType<>(Eye_Of_Dungeon_Entity::new, 0.25F, 0.25F);
    public static final SoundEvent DEATH_SOUND = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.ender_eye.death"));

    private ItemStack item = ItemStack.f_41583_;
    private int r, g, b, life;
    private Vec3 target;

    public Eye_Of_Dungeon_Entity(EntityType<? extends Eye_Of_Dungeon_Entity> type, Level level) { super(type, level); }

    public Eye_Of_Dungeon_Entity(Level level, double x, double y, double z) {
        this(TYPE, level);
        m_6034_(x, y, z);
    }

    public void setItem(ItemStack stack) { item = stack.m_41777_(); }
    /** getItem */
    public ItemStack m_7846_() { return item; }
    public void setR(int r) { this.r = r; }
    public void setG(int g) { this.g = g; }
    public void setB(int b) { this.b = b; }
    public int[] getColor() { return new int[] {r, g, b}; }
    public Vec3 getTarget() { return target; }

    /** Aims at the block, restarting the flight. */
    public void signalTo(BlockPos pos) {
        target = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        life = 0;
    }

    /** Flies a quarter block per tick toward the target; at 80 ticks it shatters. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (target != null) {
            Vec3 to = target.m_82546_(m_20182_());
            double d = to.m_82553_();
            if (d > 1.0E-4) {
                Vec3 step = to.m_82490_(Math.min(0.25, d) / d);
                m_6034_(m_20185_() + step.f_82479_, m_20186_() + step.f_82480_, m_20189_() + step.f_82481_);
            }
        }
        if (!m_9236_().m_5776_() && ++life > 80) {
            m_5496_(DEATH_SOUND, 1.0F, 1.0F);
            m_146870_();
        }
    }

    /**
     * These are empty, so the item, color and target are neither synced to clients nor saved,
     * unlike Cataclysm's eye, which keeps its item in synced and saved data as the vanilla eye of
     * ender does.
     */
    @Override protected void m_8097_() {}
    @Override public void m_7378_(CompoundTag tag) {}
    @Override public void m_7380_(CompoundTag tag) {}
}
