// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/**
 * A named player with inventory, abilities, item cooldowns and stats. Messages it is sent are
 * kept: chat (system messages and non-action-bar client messages) and action-bar messages.
 * Each tick posts TickEvent.PlayerTickEvent START and END around the living tick.
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public float getEyeHeight() { return 1.62F; }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    /** isCreative */
    public boolean m_7500_() { return abilities.f_35937_; }

    /** sendSystemMessage */
    public void m_213846_(Component message) { chatMessages.add(message); }
    /** displayClientMessage: to the action bar or to chat */
    public void m_5661_(Component message, boolean actionBar) { (actionBar ? actionBarMessages : chatMessages).add(message); }

    /** awardStat */
    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.tick();
        inventory.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Attacks with the attack damage attribute, unless an AttackEntityEvent listener cancels. */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        target.m_6469_(new DamageSource(DamageTypes.PLAYER_ATTACK, this), (float) m_21133_(Attributes.ATTACK_DAMAGE));
    }

    /** As Minecraft's death: unless keepInventory is on, the whole inventory goes into the drops and its slots are emptied. */
    @Override
    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (!inventory.m_8020_(i).m_41619_()) drops.add(dropAt(inventory.m_8020_(i)));
            inventory.m_6836_(i, ItemStack.f_41583_);
        }
    }

    /** Dead players stay in the level until respawned. */
    @Override protected void onDeathFinished() {}

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.selected);
    }
}
