/*
 * Covers the end of a ritual. Killing the boss fills the exit portal frame, plays two sounds for
 * the slayer, grants dragons_and_deities and unlocks every altar, while killing an unrelated
 * zombie changes nothing. A second ritual then checks that, at a 100-tick boundary, a boss whose
 * chunk entities are not loaded stays tracked. Once the entities are loaded and the boss is
 * removed, the altars unlock.
 */
package dev.muon.otherworld.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.world.saved_data.ActiveRitualBossTracker;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class RitualBossDeathTest {
    /**
     * Field initialisers start a fresh host for each test instance, which JUnit creates per test
     * method.
     */
    ExampleHost host = ExampleHost.start();
    ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);

    @Test
    void bossDeathOpensTheExitAndUnlocksTheAltars() {
        ServerPlayer player = host.join("Slayer");
        player.m_8999_(nexus, 50, 66, 40, 0, 0);
        LivingEntity boss = ritual(player);
        DamageSource hit = new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
        LivingEntity zombie = EntityType.ZOMBIE.m_20615_(nexus);
        nexus.m_7967_(zombie);
        // A damage amount of 1.0E9 kills outright. Because the zombie is no ritual boss, the
        // portal spot must stay air and the altars must stay locked.
        zombie.m_6469_(hit, 1.0E9F);
        assertTrue(nexus.m_8055_(new BlockPos(50, 80, 2)).m_60795_());
        assertTrue(((NexusAltarBlockEntity) nexus.m_7702_(new BlockPos(8, 70, 52))).isGrandRitualLocked());

        boss.m_6469_(hit, 1.0E9F);

        // Scans x 47 to 53 and y 71 to 85 at z 2. Only the interior, x 48 to 52 and y 72 to 84,
        // must be exit portal, and the border must not be.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(47, 71, 2), new BlockPos(53, 85, 2)))
            assertEquals(pos.m_123341_() > 47 && pos.m_123341_() < 53 && pos.m_123342_() > 71 && pos.m_123342_() < 85,
                    nexus.m_8055_(pos).m_60713_(BlockRegistry.NEXUS_EXIT_PORTAL.get()), pos.toString());
        // Keeps only sounds whose except field is the client player.
        List<Level.Sound> heard = host.server.m_129783_().sounds.stream().filter(s -> s.except() == Minecraft.m_91087_().f_91074_).toList();
        // Exactly these two sounds, in this order.
        assertEquals(List.of(SoundEvents.f_11894_, SoundEvents.f_11860_), heard.stream().map(Level.Sound::sound).toList());
        assertEquals(SoundSource.MASTER, heard.get(0).source());
        assertEquals(1.5F, heard.get(0).volume());
        assertTrue(player.m_8960_().m_135996_(host.server.m_129889_().m_136041_(Otherworld.loc("story/dragons_and_deities"))).m_8193_());
        assertUnlocked(boss);

        LivingEntity second = ritual(player);
        // Its chunk is back but its entities are still loading: the living boss is not gone.
        nexus.setEntitiesLoaded(new ChunkPos(second.m_20183_()), false);
        // The do-while runs at least one tick and stops at the next game time that is a multiple
        // of 100.
        do host.server.tickServer(); while (nexus.m_46467_() % 100 != 0);
        assertTrue(((NexusAltarBlockEntity) nexus.m_7702_(new BlockPos(8, 70, 52))).isGrandRitualLocked());
        assertTrue(ActiveRitualBossTracker.get(nexus).isBossTracked(second.m_20148_()));
        nexus.setEntitiesLoaded(new ChunkPos(second.m_20183_()), true);
        // The boss's entities now count as loaded and the boss itself is gone, so the next
        // 100-tick boundary must unlock everything.
        second.m_146870_();
        do host.server.tickServer(); while (nexus.m_46467_() % 100 != 0);
        assertUnlocked(second);
    }

    void assertUnlocked(LivingEntity boss) {
        for (BlockPos pos : NexusAltarBlockEntity.PEDESTAL_LOCATIONS.values()) {
            NexusAltarBlockEntity altar = (NexusAltarBlockEntity) nexus.m_7702_(pos);
            assertFalse(altar.isGrandRitualLocked() || nexus.m_8055_(pos).m_61143_(NexusAltarBlock.ACTIVATED), pos.toString());
            assertNull(altar.getSpawnedBossUUID());
        }
        assertFalse(ActiveRitualBossTracker.get(nexus).isBossTracked(boss.m_20148_()));
    }

    LivingEntity ritual(ServerPlayer player) {
        List.of(ItemRegistry.FIRE_STONE, ItemRegistry.ICE_STONE, ItemRegistry.LIGHTNING_STONE, ItemRegistry.EARTH_STONE, ItemRegistry.LIFE_STONE, ItemRegistry.DEATH_STONE).forEach(stone -> {
            // Derives the pedestal key from the item id, so fire_stone becomes fire_pedestal.
            BlockPos pos = NexusAltarBlockEntity.PEDESTAL_LOCATIONS.get(stone.getId().m_135815_().replace("stone", "pedestal"));
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(stone.get()));
            player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        });
        // 200 ticks matches the processing time that GrandRitualTest measures.
        for (int i = 0; i < 200; i++) host.server.tickServer();
        // The isAlive filter skips the first boss, which is dead, when the second ritual runs.
        return (LivingEntity) nexus.entities().stream().filter(e -> e.m_6095_() == EntityType.m_20632_("soulsweapons:moonknight").get() && e.isAlive()).findFirst().orElseThrow();
    }
}
