// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Health, attributes, effects, equipment and item use. hurt posts LivingHurtEvent and
 * LivingDamageEvent; dying posts LivingDeathEvent and LivingDropsEvent and adds the drops.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private DamageSource lastDamageSource;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean swinging;
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    @Override protected void m_8097_() {}
    @Override public void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) setHealth(tag.getFloat("Health")); }
    @Override public void m_7380_(CompoundTag tag) { tag.putFloat("Health", health); }

    // attributes
    /** getAttribute; instances are made on first use from the attribute's default */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attribute == null ? null : attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }
    public double m_21133_(Attribute attribute) { return m_21051_(attribute).getValue(); }

    // health
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.MAX_HEALTH); }
    public void setHealth(float h) { health = Math.max(0.0F, Math.min(h, m_21233_())); }
    /** heal */
    public void m_5634_(float amount) { if (health > 0.0F) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    /** hurt: on the server, runs the Forge hurt and damage events, lowers health and dies at 0 */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || isDeadOrDying() || m_213877_()) return false;
        // Unlike Forge's Minecraft, no LivingAttackEvent, hurt cooldown, armor or absorption
        // applies here; the real game posts LivingAttackEvent first and applies armor and
        // absorption between the hurt and damage events.
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0.0F) return false;
        lastDamageSource = source;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        setHealth(health - damage.getAmount());
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (!m_9236_().f_46443_) {
            List<ItemEntity> drops = new ArrayList<>();
            collectDrops(source, drops);
            // Looting is passed as 0 here, and any mob's hit counts as a recent hit; Minecraft
            // works out the looting level and counts only a recent player hit.
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, lastHurtByMob != null))) {
                for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
            }
        }
        // Removal is immediate here, while Minecraft removes a dead mob only after its 20-tick
        // death animation.
        onDeathFinished();
    }

    /** Adds what this entity drops on death (none by default). */
    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {}
    /** Removes the dead entity from its level; players stay until respawn. */
    protected void onDeathFinished() { m_146870_(); }
    protected ItemEntity dropAt(ItemStack stack) { return new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack); }

    // effects
    /** addEffect: a stronger or longer instance replaces the current one */
    public boolean m_7292_(MobEffectInstance inst) {
        MobEffectInstance old = effects.get(inst.getEffect());
        // A weaker instance is rejected here, whereas Minecraft keeps a longer, weaker one hidden
        // under the stronger and resumes it when that ends.
        if (old != null && old.getAmplifier() > inst.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == inst.getAmplifier() && old.getDuration() >= inst.getDuration()) return false;
        effects.put(inst.getEffect(), inst);
        return true;
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    // equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    /** swing */
    public void m_21011_(InteractionHand hand, boolean updateSelf) { swinging = true; swingingArm = hand; }

    // using items over several ticks
    /** startUsingItem: items with a use duration are then held for that many ticks */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        // No LivingEntityUseItemEvent is posted here; Forge's Minecraft posts Start, Tick, Stop
        // and Finish events around item use.
        if (stack.m_41619_() || isUsingItem() || stack.getUseDuration() <= 0) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration();
        usedHand = hand;
    }
    public boolean isUsingItem() { return !useItem.m_41619_(); }
    /** Lets go early: the item's releaseUsing runs with the ticks left. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(m_9236_(), this, useItemRemaining);
        stopUsingItem();
    }
    public void stopUsingItem() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(e -> !e.tick());
        if (isUsingItem()) {
            if (m_21120_(usedHand) != useItem) { stopUsingItem(); return; }
            useItem.onUseTick(m_9236_(), this, useItemRemaining);
            if (--useItemRemaining <= 0) {
                ItemStack used = useItem;
                ItemStack result = used.finishUsingItem(m_9236_(), this);
                stopUsingItem();
                if (result != used) m_21008_(usedHand, result);
            }
        }
    }
}
