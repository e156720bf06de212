// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack: pickup delay and age count down/up each tick; despawns at age 6000 unless unlimited. */
public class ItemEntity extends Entity {
    private static final int INFINITE = 32767, LIFETIME = 6000;
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay, age;
    private boolean unlimitedLifetime;
    private float health = 5.0F;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    /** setPickUpDelay */
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    /** setDefaultPickUpDelay */
    public void m_32060_() { pickupDelay = 10; }
    /** setUnlimitedLifetime */
    public void m_149678_() { unlimitedLifetime = true; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != INFINITE) pickupDelay--;
        if (!unlimitedLifetime) age++;
        if (item.m_41619_() || (!unlimitedLifetime && age >= LIFETIME && !m_9236_().f_46443_)) m_146870_();
    }

    /** Takes damage until its health of 5 is used up, then is gone. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The source is ignored here; Minecraft skips damage the item cannot be hurt by.
        if (m_9236_().f_46443_ || m_213877_()) return false;
        health -= amount;
        if (health <= 0.0F) m_146870_();
        return true;
    }

    @Override protected void m_8097_() {}

    @Override
    public void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        pickupDelay = tag.m_128451_("PickupDelay");
        age = tag.m_128451_("Age");
        unlimitedLifetime = tag.m_128471_("Unlimited");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Age", age);
        // Health is not saved here; Minecraft saves it and marks unlimited lifetime by an Age of
        // -32768 rather than a flag.
        tag.m_128379_("Unlimited", unlimitedLifetime);
    }
}
