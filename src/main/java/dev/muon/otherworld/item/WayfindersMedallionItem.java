/*
 * Defines a toggleable medallion whose on/off state is a boolean Active key in the stack's tag,
 * which isActive reads for both the m_5812_ override and the tooltip. A server-side use flips the
 * key, plays one of two sounds, sends a message that also reflects whether enableAutoRegeneration
 * is on in OtherworldConfig, and starts a TOGGLE_COOLDOWN cooldown. On the client, use returns
 * without touching the stack.
 */
package dev.muon.otherworld.item;

import dev.muon.otherworld.config.OtherworldConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WayfindersMedallionItem extends Item {

    private static final int TOGGLE_COOLDOWN = 20; // 1 second cooldown for toggle

    public WayfindersMedallionItem(Properties properties) {
        super(properties);
    }

    // Override isFoil to show the enchanted glint when active
    @Override
    public boolean m_5812_(ItemStack stack) {
        return isActive(stack);
    }

    // Helper method to check active state
    public static boolean isActive(ItemStack stack) {
        // A stack with no tag counts as inactive.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Active");
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (isActive(stack)) {
            tooltip.add(Component.m_237115_("item.otherworld.wayfinders_medallion.active").m_130940_(ChatFormatting.GREEN));
        } else {
            tooltip.add(Component.m_237115_("item.otherworld.wayfinders_medallion.inactive").m_130940_(ChatFormatting.GRAY));
        }

        tooltip.add(Component.m_237115_("item.otherworld.wayfinders_medallion.tooltip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.otherworld.wayfinders_medallion.tooltip_equip").m_130940_(ChatFormatting.RED));

        // The config is read each time the tooltip is built, so this warning reflects the current
        // setting, not the one in effect at toggle time.
        if (!OtherworldConfig.get().enableAutoRegeneration) {
            tooltip.add(Component.m_237115_("item.otherworld.wayfinders_medallion.auto_regen_disabled").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        }
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // Only handle right-click toggle on the server side
        if (level.f_46443_) {
            // The client returns the stack unchanged; the state change happens only on the server.
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        ItemStack itemStack = player.m_21120_(hand);
        CompoundTag tag = itemStack.m_41784_();
        boolean wasActive = tag.m_128471_("Active");
        // Example: when the stack's Active key reads false, this stores true, and the branches
        // below then take wasActive as false, playing the f_11736_ sound and sending an activation
        // message.
        tag.m_128379_("Active", !wasActive); // Toggle state

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                wasActive ? SoundEvents.f_11738_ : SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F); // Play toggle sound

        if (!wasActive) { // Just activated
            // Activation still succeeds when auto regeneration is disabled; only the message
            // changes, to warn the player.
            if (!OtherworldConfig.get().enableAutoRegeneration) {
                player.m_5661_(Component.m_237115_("item.otherworld.wayfinders_medallion.activated_but_disabled").m_130940_(ChatFormatting.YELLOW), true);
            } else {
                player.m_5661_(Component.m_237115_("item.otherworld.wayfinders_medallion.activated").m_130940_(ChatFormatting.GREEN), true);
            }
        } else { // Just deactivated
            player.m_5661_(Component.m_237115_("item.otherworld.wayfinders_medallion.deactivated").m_130940_(ChatFormatting.GRAY), true);
        }

        // The cooldown is applied after every server-side toggle, in either direction.
        player.m_36335_().m_41524_(this, TOGGLE_COOLDOWN);

        return InteractionResultHolder.m_19090_(itemStack);
    }
}
