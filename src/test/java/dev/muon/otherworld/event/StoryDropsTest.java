/*
 * Tests story items dropped by kills. kill spawns a fresh entity, kills it with one blow, and
 * collects the stacks lying at the body. Bosses drop their items and a written book only when a
 * player deals the blow. Zombies drop the missive on the first kill and every fifth kill after it,
 * until the zombie advancement is in place. The nightwarden drops its farewell until its own
 * advancement is.
 */
package dev.muon.otherworld.event;

import static org.junit.jupiter.api.Assertions.*;

import com.gametechbc.traveloptics.init.TravelopticsItems;
import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.item.ItemRegistry;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class StoryDropsTest {
    static final ExampleHost host = ExampleHost.start();
    static final ServerLevel level = host.server.m_129783_();
    /**
     * nextX is static and only grows, in steps of 3. Every kill in the run, across all tests,
     * lands on a new spot.
     */
    static int nextX;

    /** Spawns the entity type at a fresh spot, kills it with a blow from killer, and returns the stacks lying at its body. */
    static List<ItemStack> kill(String type, Entity killer, Component name) {
        LivingEntity e = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(type))
                .m_262496_(level, new BlockPos(nextX += 3, 64, 40), MobSpawnType.EVENT);
        // A null name leaves the entity unnamed. A given name is what the doppelganger's letter
        // uses as its author.
        e.m_6593_(name);
        // The source type follows the killer's type, so the same helper covers player kills and
        // mob kills. The assertion fails if the blow does not land.
        assertTrue(e.m_6469_(new DamageSource(killer instanceof ServerPlayer ? DamageTypes.PLAYER_ATTACK : DamageTypes.MOB_ATTACK, killer), 1.0E6F));
        List<ItemStack> out = new ArrayList<>();
        // Matching exact x and z picks up only this body's drops, not those from earlier kills 3
        // blocks away.
        for (Entity d : level.entities())
            if (d instanceof ItemEntity item && d.m_20185_() == e.m_20185_() && d.m_20189_() == e.m_20189_()) out.add(item.m_32055_());
        return out;
    }

    static boolean dropsItem(List<ItemStack> drops, Item item) {
        return drops.stream().anyMatch(s -> s.m_41720_() == item);
    }

    @Test
    void bossesKilledByAPlayerDropTheirStoryItemsAtTheBody() {
        ServerPlayer player = host.join("Kingslayer");

        List<ItemStack> king = kill("irons_spellbooks:dead_king", player, null);
        assertEquals(2, king.size());
        // The dead king's drops come in a fixed order, necklace first and then the journal, and
        // both are quest items.
        assertSame(ItemRegistry.NECKLACE_OF_SORROW.get(), king.get(0).m_41720_());
        assertEquals("King's Journal", king.get(1).m_41783_().m_128461_("title"));
        assertTrue(king.stream().allMatch(QuestItemEvents::isQuestItem));

        List<ItemStack> doppel = kill("darkdoppelganger:dark_doppelganger", player, Component.m_237113_("Kingslayer?"));
        assertSame(TravelopticsItems.EXCRUCIS.get(), doppel.get(0).m_41720_());
        assertEquals("Letter to Self", doppel.get(1).m_41783_().m_128461_("title"));
        // The letter's author is copied from the doppelganger's custom name.
        assertEquals("Kingslayer?", doppel.get(1).m_41783_().m_128461_("author"));

        LivingEntity zombie = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("zombie")).m_20615_(level);
        // When a zombie lands the blow, the boss drops none of its story items.
        assertEquals(List.of(), kill("irons_spellbooks:dead_king", zombie, null));
    }

    @Test
    void lichMissiveAndNightwardenFarewellDropUntilTheirAdvancementsAreEarned() {
        ServerPlayer player = host.join("Gravedigger");
        Item missive = ItemRegistry.LICH_MISSIVE.get(), farewell = ItemRegistry.NIGHTWARDEN_FAREWELL.get();
        List<Integer> dropped = new ArrayList<>();
        for (int kill = 1; kill <= 12; kill++)
            if (dropsItem(kill("zombie", player, null), missive)) dropped.add(kill);
        // Twelve kills give drops on kills 1, 6 and 11, which are five kills apart.
        assertEquals(List.of(1, 6, 11), dropped);

        var zombieAdv = host.server.m_129889_().m_136041_(Otherworld.loc("story/first_zombie_kill"));
        assertTrue(player.m_8960_().m_135988_(zombieAdv, "unlocked"));
        // Once the zombie advancement is in place, the next kill drops no missive.
        assertFalse(dropsItem(kill("zombie", player, null), missive));
        // the advancement cleared the count: taken away again, the next kill is a first kill
        player.m_8960_().revoke(zombieAdv, "unlocked");
        assertTrue(dropsItem(kill("zombie", player, null), missive));

        assertTrue(dropsItem(kill("traveloptics:the_nightwarden", player, null), farewell));
        // The farewell drops again on a second kill, so it does not stop after the first.
        assertTrue(dropsItem(kill("traveloptics:the_nightwarden", player, null), farewell));
        player.m_8960_().m_135988_(host.server.m_129889_().m_136041_(Otherworld.loc("story/nightwarden_freed")), "unlocked");
        // With the nightwarden advancement in place, the farewell stops dropping.
        assertFalse(dropsItem(kill("traveloptics:the_nightwarden", player, null), farewell));
    }
}
