/*
 * Keeps quest items with a player across death. isQuestItem decides what counts, by item class or
 * by a boolean flag in the stack's tag, and every handler here goes through it. On death
 * onPlayerDrops moves quest items from the drop list back into the dying player's inventory, and
 * onPlayerClone then copies them into the respawned player's inventory.
 */
package dev.muon.otherworld.event;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.item.ElementalStoneItem;
import dev.muon.otherworld.item.NecklaceOfSorrowItem;
import dev.muon.otherworld.item.ObsidianMirrorItem;
import dev.muon.otherworld.item.QuestComponentItem;
import dev.muon.otherworld.item.QuestJournalItem;
import dev.muon.otherworld.item.VoidCompassItem;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "otherworld")
public class QuestItemEvents {

    /**
     * Must equal the key QuestItemTaggingEvents writes onto dragon heart drops.
     */
    private static final String QUEST_ITEM_TAG = "otherworld:is_quest_item";

    /**
     * Empty stacks never count; the six item classes do regardless of tag; any other stack counts
     * only when its tag holds the flag as true.
     */
    public static boolean isQuestItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        Item item = stack.m_41720_();
        if (item instanceof ElementalStoneItem ||
                item instanceof ObsidianMirrorItem ||
                item instanceof NecklaceOfSorrowItem ||
                item instanceof QuestJournalItem ||
                item instanceof QuestComponentItem ||
                item instanceof VoidCompassItem) {
            return true;
        }
        if (stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();
            return tag != null && tag.m_128471_(QUEST_ITEM_TAG);
        }
        return false;
    }

    @SubscribeEvent
    public static void addItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (isQuestItem(stack)) {
            event.getToolTip().add(Component.m_237115_("tooltip.otherworld.quest_item")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }

    /**
     * A dying player's inventory is emptied into the drops before the respawn clones the player:
     * quest items go back into the old inventory instead, where onPlayerClone finds them.
     */
    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof Player player) {
            // A quest item that fits is copied into the inventory and removed from the drops; one
            // that does not fit stays in the drops and falls as usual.
            event.getDrops().removeIf(drop -> isQuestItem(drop.m_32055_()) && player.m_150109_().m_36054_(drop.m_32055_().m_41777_()));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only deaths without keepInventory are handled. Other clones, such as returning from the
        // End, and deaths with keepInventory keep the inventory anyway.
        if (!event.isWasDeath() || event.getEntity().m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }
        Inventory originalInventory = event.getOriginal().m_150109_();
        Inventory newInventory = event.getEntity().m_150109_();

        // Each quest item in the old inventory is copied into the new one; the old slot is emptied
        // only when the copy fit, so a failed restore leaves it in the old inventory and logs a
        // warning.
        for (int i = 0; i < originalInventory.m_6643_(); i++) {
            ItemStack stack = originalInventory.m_8020_(i);
            if (isQuestItem(stack)) {
                if (newInventory.m_36054_(stack.m_41777_())) {
                    originalInventory.m_6836_(i, ItemStack.f_41583_);
                } else {
                    Otherworld.LOGGER.warn("Could not restore quest item '{}' for player {} after death due to full inventory.",
                            stack.m_41611_().getString(), event.getEntity().m_7755_().getString());
                }
            }
        }
    }
}
