// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A living entity with per-slot equipment drop chances (default 0.085). */
public abstract class Mob extends LivingEntity {
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean canPickUpLoot;
    public MobSpawnType spawnType;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }
    public void m_21553_(boolean v) { canPickUpLoot = v; }
    public boolean canPickUpLoot() { return canPickUpLoot; }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Equipment whose drop chance beats a random roll is dropped. */
    @Override
    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            // Unlike Minecraft, this drops without regard to a recent player hit, looting or curse
            // of vanishing, and it leaves the stack undamaged.
            if (!stack.m_41619_() && f_19796_.m_188501_() < getDropChance(slot)) {
                drops.add(dropAt(stack));
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }
}
