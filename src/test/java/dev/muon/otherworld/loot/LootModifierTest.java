/*
 * Checks the mod's global loot modifiers. Modifiers are decoded from JSON with the codec
 * registered under each otherworld serializer type, then applied to a starting list in a loot
 * context with a fixed seed and a given table id. The last test skips decoding and goes through
 * LootModifierManager, so it checks the modifiers that ship with the mod for each boss table.
 */
package dev.muon.otherworld.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dev.muon.otherworld.item.ItemRegistry;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LootModifierTest {
    static final ExampleHost HOST = ExampleHost.start();
    /**
     * A condition that matches only the loot table test:entities/boss.
     */
    static final String BOSS_TABLE = "{\"condition\":\"forge:loot_table_id\",\"loot_table_id\":\"test:entities/boss\"}";

    static IGlobalLootModifier decode(String type, String json) {
        Codec<? extends IGlobalLootModifier> codec = Registry.byKey(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .get(new ResourceLocation("otherworld", type));
        // orElseThrow turns a decode error into a test failure instead of a null modifier.
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().orElseThrow();
    }

    static ObjectArrayList<ItemStack> roll(IGlobalLootModifier modifier, String table, ItemStack... loot) {
        // Seed 1 makes any random rolls repeat from run to run. The table id is what BOSS_TABLE's
        // condition compares against.
        LootContext context = new LootContext(HOST.server.m_129783_(), RandomSource.m_216335_(1L), new ResourceLocation(table), Map.of());
        return modifier.apply(new ObjectArrayList<>(loot), context);
    }

    static List<Item> items(List<ItemStack> loot) {
        return loot.stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void addItemAppendsTheGeneratorsItemsOnlyWhenItsConditionsHold() {
        // The generator is named as Class::method. Its items are appended after the existing loot,
        // in the order the generator returns them.
        IGlobalLootModifier modifier = decode("add_item", "{\"conditions\":[" + BOSS_TABLE + "],"
                + "\"generator\":\"dev.muon.otherworld.event.StoryItemInjectEvents::createIgnisLoot\"}");
        ItemStack bone = new ItemStack(ItemRegistry.VOID_RESONATOR.get());

        assertEquals(List.of(ItemRegistry.VOID_RESONATOR.get(), ItemRegistry.SCORCHED_NETHER_CORE.get(), ItemRegistry.IGNIS_PHILOSOPHY.get()),
                items(roll(modifier, "test:entities/boss", bone)));
        // On any other table the condition fails and the loot comes back unchanged.
        assertEquals(List.of(ItemRegistry.VOID_RESONATOR.get()), items(roll(modifier, "test:entities/other", bone)));
    }

    @Test
    void addItemWithAGeneratorThatCannotBeFoundLeavesTheLoot() {
        // Both entries decode. One names a class that does not exist, and the other has no ::
        // separator.
        IGlobalLootModifier missingClass = decode("add_item", "{\"conditions\":[],\"generator\":\"no.such.Loot::create\"}");
        IGlobalLootModifier noSeparator = decode("add_item", "{\"conditions\":[],\"generator\":\"dev.muon.otherworld.event.StoryItemInjectEvents\"}");

        // When the generator cannot be found, the single starting stack is returned alone and
        // nothing is thrown.
        assertEquals(1, roll(missingClass, "test:entities/boss", new ItemStack(ItemRegistry.NEXUS_BOOK.get())).size());
        assertEquals(1, roll(noSeparator, "test:entities/boss", new ItemStack(ItemRegistry.NEXUS_BOOK.get())).size());
    }

    @Test
    void mergeNbtMergesIntoEveryStackOfTheTargetItemAndNoOther() {
        IGlobalLootModifier modifier = decode("merge_nbt", "{\"conditions\":[" + BOSS_TABLE + "],"
                + "\"target_item\":\"otherworld:void_resonator\",\"nbt_to_merge\":{\"Charged\":\"yes\"}}");
        ItemStack tagged = new ItemStack(ItemRegistry.VOID_RESONATOR.get());
        // The stack already carries an Owner key, which must survive the merge.
        tagged.m_41784_().m_128359_("Owner", "Kaelen");
        ItemStack plain = new ItemStack(ItemRegistry.VOID_RESONATOR.get());
        ItemStack other = new ItemStack(ItemRegistry.NEXUS_BOOK.get());

        roll(modifier, "test:entities/boss", tagged, plain, other);

        assertEquals("yes", tagged.m_41783_().m_128461_("Charged"));
        assertEquals("Kaelen", tagged.m_41783_().m_128461_("Owner"));
        assertEquals("yes", plain.m_41783_().m_128461_("Charged"));
        // A stack of a different item is left with no tag at all.
        assertFalse(other.m_41782_());
    }

    @Test
    void theHostAppliesTheShippedModifierOfEachBossTable() {
        // Each table maps to the items its shipped modifier adds to an empty list. The zombie
        // table expects no additions.
        Map<String, List<Item>> expected = Map.of(
                "cataclysm:entities/ignis", List.of(ItemRegistry.SCORCHED_NETHER_CORE.get(), ItemRegistry.IGNIS_PHILOSOPHY.get()),
                "cataclysm:entities/ancient_remnant", List.of(ItemRegistry.NEXUS_BOOK.get()),
                "cataclysm:entities/the_leviathan", List.of(ItemRegistry.VOID_RESONATOR.get()),
                "cataclysm:entities/netherite_monstrosity", List.of(ItemRegistry.MONSTROSITY_CORE.get()),
                "cataclysm:entities/ender_guardian", List.of(ItemRegistry.GUARDIAN_MANDATE_ITEM.get()),
                "cataclysm:entities/scylla", List.of(ItemRegistry.SCYLLA_LORE_BOOK.get()),
                "cataclysm:entities/the_harbinger", List.of(ItemRegistry.HARBINGER_MESSAGE.get()),
                "bosses_of_mass_destruction:entities/gauntlet", List.of(ItemRegistry.GAUNTLETS_BRAND.get()),
                "minecraft:entities/zombie", List.of());

        expected.forEach((table, items) -> {
            // The context carries no table id, because the manager receives the table as its own
            // argument.
            LootContext context = new LootContext(HOST.server.m_129783_(), RandomSource.m_216335_(1L), null, Map.of());
            assertEquals(items, items(LootModifierManager.modifyLoot(new ResourceLocation(table), new ObjectArrayList<>(), context)), table);
        });
    }
}
