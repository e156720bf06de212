/*
 * Tests campfire healing and campfire mana restore on a test server. Each test puts hurt players
 * beside campfires with camper, advances the server by whole check intervals with interval, then
 * reads health or mana. The expected numbers come from the shared config: interval, radius,
 * cooldown and restore amount. The one test that turns healing off switches the flag back on in a
 * finally block, so later tests see it enabled.
 */
package dev.muon.otherworld.event;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.config.OtherworldConfig;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class CampfireHealingTest {
    /**
     * JUnit builds a new test instance for each test method by default, so every test starts its
     * own host.
     */
    private final ExampleHost host = ExampleHost.start();
    private final OtherworldConfig config = OtherworldConfig.get();

    /** A hurt player at x, with a campfire (lit or not) dx blocks away. */
    private ServerPlayer camper(String name, int x, int dx, boolean lit) {
        ServerPlayer p = host.join(name);
        // The .5 offsets centre the player in block column x, so the campfire at x + dx is dx
        // whole blocks away along x.
        p.m_6034_(x + 0.5, 64, 0.5);
        // Starting at 10 leaves room for each healed point to show, as 10, then 11, then 12.
        p.setHealth(10);
        host.server.m_129783_().m_46597_(new BlockPos(x + dx, 64, 0), Blocks.CAMPFIRE.m_49966_().m_61124_(CampfireBlock.LIT, lit));
        return p;
    }

    /** Runs one check interval: the player's tick count passes exactly one multiple of it. */
    private void interval() {
        // The loop runs exactly campfireHealingCheckInterval server ticks. The test then expects
        // one point of healing per call.
        for (int i = 0; i < config.campfireHealingCheckInterval; i++) host.server.tickServer();
    }

    @Test
    void litCampfireHealsEachIntervalOnlyOutOfCombat() {
        ServerPlayer p = camper("Camper", 0, 5, true);
        interval();
        assertEquals(11, p.m_21223_());
        interval();
        assertEquals(12, p.m_21223_());

        Zombie zombie = new Zombie(host.server.m_129783_());
        // This converts the cooldown from seconds to ticks at 20 ticks per second. For example, a
        // 5 second cooldown gives 100 ticks.
        long cooldown = config.campfireHealingCombatCooldownSeconds * 20L;
        // Each of the three ways of entering combat must, on its own, restart the cooldown that
        // blocks healing.
        Runnable[] fights = {
            () -> p.m_6469_(new DamageSource(DamageTypes.MOB_ATTACK, zombie), 1), // hurt
            () -> host.forgeBus.post(new AttackEntityEvent(p, zombie)), // swings at a monster
            () -> zombie.m_6469_(new DamageSource(DamageTypes.GENERIC, null, p), 1) // damages one from afar
        };
        for (Runnable fight : fights) {
            fight.run();
            // Health is read after the fight because being hurt lowers it. The loop then waits for
            // any change from this value.
            float health = p.m_21223_();
            long start = host.server.m_129783_().m_46467_(), waited = 0;
            // The 1000-tick cap ends the wait if healing never resumes. The assertion below then
            // fails and reports how long it waited.
            while (p.m_21223_() == health && waited < 1000) {
                host.server.tickServer();
                waited = host.server.m_129783_().m_46467_() - start;
            }
            // Healing may resume no earlier than the cooldown. It must also resume before one more
            // check interval passes, because checks run only once per interval.
            assertTrue(waited >= cooldown && waited < cooldown + config.campfireHealingCheckInterval, "healed after " + waited);
        }
    }

    @Test
    void unlitDistantOrDisabledCampfiresDoNothing() {
        // Each player stands at its own x (100, 200, 300), so no campfire sits within reach of
        // another test player.
        ServerPlayer unlit = camper("Unlit", 100, 1, false);
        // One block past campfireHealingRadius must already be out of range.
        ServerPlayer far = camper("Far", 200, config.campfireHealingRadius + 1, true);
        interval();
        assertEquals(10, unlit.m_21223_());
        assertEquals(10, far.m_21223_());

        ServerPlayer off = camper("Off", 300, 1, true);
        // The campfire is lit and one block away, so only this flag can explain health staying at
        // 10.
        config.enableCampfireHealing = false;
        try {
            interval();
        } finally {
            config.enableCampfireHealing = true;
        }
        assertEquals(10, off.m_21223_());
    }

    @Test
    void ambrosiumCampfireRestoresManaWithoutHealing() {
        ServerPlayer p = camper("Aether", 400, 1, false);
        // This block goes at y 65, over the player's own column. The unlit campfire from camper
        // stays beside it.
        host.server.m_129783_().m_46597_(new BlockPos(400, 65, 0),
                Registry.byKey(Registries.BLOCK).get(new ResourceLocation("ancient_aether", "ambrosium_campfire")).m_49966_());
        interval();
        // One interval adds exactly campfireManaRestoreAmount of mana, while health stays at 10
        // because this campfire gives no healing.
        assertEquals(config.campfireManaRestoreAmount, MagicData.getPlayerMagicData(p).getMana());
        assertEquals(10, p.m_21223_());
        // The newest packet sent must go to this player and carry the new mana value, so that
        // player's client learns the change.
        PacketDistributor.Sent sent = PacketDistributor.SENT.get(PacketDistributor.SENT.size() - 1);
        assertSame(p, sent.player());
        assertEquals(config.campfireManaRestoreAmount, ((SyncManaPacket) sent.packet()).getMana());
    }
}
