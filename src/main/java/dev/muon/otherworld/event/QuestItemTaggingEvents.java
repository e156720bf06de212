/*
 * Marks the heart dropped by a slain fire, ice or lightning dragon as a quest item by setting a
 * boolean flag in the stack's tag, which QuestItemEvents.isQuestItem recognizes. The killed
 * entity's type picks the heart of its element; other entities are ignored.
 */
package dev.muon.otherworld.event;

import dev.muon.otherworld.Otherworld;

import java.util.Collection;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "otherworld")
public class QuestItemTaggingEvents {

    /**
     * Must stay equal to the key read in QuestItemEvents.
     */
    private static final String QUEST_ITEM_TAG = "otherworld:is_quest_item";

    private static final ResourceLocation FIRE_HEART_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "fire_dragon_heart");
    private static final ResourceLocation ICE_HEART_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "ice_dragon_heart");
    private static final ResourceLocation LIGHTNING_HEART_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "lightning_dragon_heart");

    private static final ResourceLocation FIRE_DRAGON_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "fire_dragon");
    private static final ResourceLocation ICE_DRAGON_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "ice_dragon");
    private static final ResourceLocation LIGHTNING_DRAGON_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "lightning_dragon");

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity killedEntity = event.getEntity();
        ResourceLocation killedEntityType = ForgeRegistries.ENTITY_TYPES.getKey(killedEntity.m_6095_());

        if (killedEntityType == null) {
            return;
        }

        // Stays null for any entity other than the three dragons, so nothing is tagged; e.g. an
        // ice dragon maps to the ice dragon heart.
        ResourceLocation targetHeartId = null;

        if (killedEntityType.equals(FIRE_DRAGON_ID)) {
            targetHeartId = FIRE_HEART_ID;
        } else if (killedEntityType.equals(ICE_DRAGON_ID)) {
            targetHeartId = ICE_HEART_ID;
        } else if (killedEntityType.equals(LIGHTNING_DRAGON_ID)) {
            targetHeartId = LIGHTNING_HEART_ID;
        }

        if (targetHeartId != null) {
            tagQuestItemInDrops(event.getDrops(), targetHeartId);
        }
    }

    /**
     * Only the first drop whose item matches is tagged, since the loop breaks after it; a second
     * heart stack in the same drops stays untagged. The stack's tag compound is fetched, given the
     * flag and set back on it.
     */
    private static void tagQuestItemInDrops(Collection<ItemEntity> drops, ResourceLocation itemToTag) {
        for (ItemEntity itemEntity : drops) {
            ItemStack stack = itemEntity.m_32055_();
            if (stack.m_41619_()) {
                continue;
            }
            if (ForgeRegistries.ITEMS.getKey(stack.m_41720_()).equals(itemToTag)) {
                CompoundTag nbt = stack.m_41784_();
                nbt.m_128379_(QUEST_ITEM_TAG, true);
                stack.m_41751_(nbt);
                Otherworld.LOGGER.debug("Tagged item {} as quest item.", itemToTag);
                break;
            }
        }
    }
}
