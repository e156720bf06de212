// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** An item kind with its properties; the methods below are the hooks subclasses override. */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        rarity = properties.rarity;
        fireResistant = properties.fireResistant;
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        /** stacksTo */
        public Properties m_41487_(int n) { maxStackSize = n; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        /** fireResistant */
        public Properties m_41486_() { fireResistant = true; return this; }
    }

    @Override public Item m_5456_() { return this; }
    public int getMaxStackSize() { return maxStackSize; }
    /**
     * Always the item's own rarity; vanilla raises an enchanted common or uncommon item to rare
     * and an enchanted rare one to epic.
     */
    public Rarity getRarity(ItemStack stack) { return rarity; }

    public String getDescriptionId() {
        ResourceLocation id = Registry.byKey(Registries.ITEM).getKey(this);
        // An unregistered item gets "item.unregistered" here, where vanilla gives
        // "item.unregistered_sadface". Vanilla also turns each '/' in the path into '.'.
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }
    public Component getName(ItemStack stack) { return Component.m_237115_(getDescriptionId()); }

    /** use (right click in the air) */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }
    /** useOn (right click on a block) */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    /** isFoil: enchanted stacks glint */
    public boolean m_5812_(ItemStack stack) { return stack.isEnchanted(); }
    public boolean m_41475_() { return false; }
    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return 0; }
    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}
    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}
    /** finishUsingItem */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    @Override
    public String toString() {
        // Gives namespace and path; vanilla's Item.toString gives only the path.
        ResourceLocation id = Registry.byKey(Registries.ITEM).getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
