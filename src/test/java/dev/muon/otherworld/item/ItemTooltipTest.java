/*
 * Tests item tooltips and the mod's creative tab on a started host. Tooltip lines are built with
 * no level and the normal flag, then compared as translation keys, with the style of some lines
 * checked for color. The tab test compares the tab's item paths, in order, against a fixed list.
 */
package dev.muon.otherworld.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class ItemTooltipTest {
    static final ExampleHost host = ExampleHost.start();

    private static List<Component> lines(ItemStack stack) {
        return stack.getTooltipLines(null, TooltipFlag.NORMAL);
    }

    private static List<String> texts(ItemStack stack) {
        return lines(stack).stream().map(Component::getString).toList();
    }

    @Test
    void questItemsShowTheirTooltipsAndGlint() {
        ItemStack fire = new ItemStack(ItemRegistry.FIRE_STONE.get());
        // The fire stone shows its name, its own tooltip line and the shared quest-item line. The
        // next asserts check that the second line is red, the third light purple, and that the
        // stone has a glint.
        assertEquals(List.of("item.otherworld.fire_stone", "item.otherworld.fire_stone.tooltip", "tooltip.otherworld.quest_item"), texts(fire));
        assertTrue(lines(fire).get(1).getStyle().has(ChatFormatting.RED));
        assertTrue(lines(fire).get(2).getStyle().has(ChatFormatting.LIGHT_PURPLE));
        assertTrue(fire.isFoil());
        assertEquals("item.otherworld.ice_stone.tooltip", texts(new ItemStack(ItemRegistry.ICE_STONE.get())).get(1));

        for (Item item : List.of(ItemRegistry.NECKLACE_OF_SORROW.get(), ItemRegistry.VALKYRIE_ESSENCE.get())) {
            ItemStack stack = new ItemStack(item);
            // The expected name key is built from the item's id, so otherworld:valkyrie_essence
            // becomes item.otherworld.valkyrie_essence. These two items have no line of their own
            // and no glint.
            assertEquals(List.of("item." + item.toString().replace(':', '.'), "tooltip.otherworld.quest_item"), texts(stack));
            assertFalse(stack.isFoil());
        }

        ItemStack heart = new ItemStack(Registry.byKey(Registries.ITEM).get(new ResourceLocation("iceandfire:fire_dragon_heart")));
        assertFalse(texts(heart).contains("tooltip.otherworld.quest_item"));
        // An item from another mod shows the quest-item line only once its tag holds the boolean
        // otherworld:is_quest_item.
        heart.m_41784_().m_128379_("otherworld:is_quest_item", true);
        assertTrue(texts(heart).contains("tooltip.otherworld.quest_item"));
        // The challenge orb is not treated as a quest item.
        assertFalse(texts(new ItemStack(ItemRegistry.CHALLENGE_ORB.get())).contains("tooltip.otherworld.quest_item"));
    }

    @Test
    void creativeTabListsItsItemsInItsOrder() {
        // Stripping the otherworld: prefix lets the list be compared by item path alone.
        List<String> listed = ItemRegistry.OTHERWORLD_TAB.get().buildContents(new CreativeModeTab.ItemDisplayParameters(false))
                .stream().map(s -> s.m_41720_().toString().replace("otherworld:", "")).toList();
        assertEquals(Arrays.asList(("challenge_orb wayfinders_medallion town_portal_scroll eye_of_gold eye_of_pirates eye_of_platinum"
                + " eye_of_sentry eye_of_silver life_stone death_stone earth_stone fire_stone lightning_stone ice_stone necklace_of_sorrow"
                + " valkyrie_essence solar_essence celestial_essence blighted_essence altar_offering scorched_nether_core decrepit_signet"
                + " gauntlets_brand monstrosity_core void_resonator void_compass obsidian_mirror dawn_splinter twilight_shard").split(" ")), listed);
        // The tab's icon is the challenge orb.
        assertSame(ItemRegistry.CHALLENGE_ORB.get(), ItemRegistry.OTHERWORLD_TAB.get().getIconItem().m_41720_());
    }
}
