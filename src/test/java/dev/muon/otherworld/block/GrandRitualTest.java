/*
 * Drives the grand ritual through player use. Six elemental stones go onto their pedestals, and an
 * empty-hand use on the fire pedestal starts processing. After 200 server ticks every altar is
 * locked with its stone used up, and a moonknight stands over the portal centre. The tracker
 * records the boss, and the player has the elemental_mastery advancement. A further stone offered
 * to a locked altar is refused and stays in hand.
 */
package dev.muon.otherworld.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.world.saved_data.ActiveRitualBossTracker;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class GrandRitualTest {

    @Test
    void sixStonesShakeTwoHundredTicksThenLockAndSpawnTheMoonKnight() {
        ExampleHost host = ExampleHost.start();
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        ServerPlayer player = host.join("Ritualist");
        // The player must be in the nexus level for the uses below to act on its altars.
        player.m_8999_(nexus, 50, 66, 40, 0, 0);
        Map<String, Item> stones = Map.of("fire_pedestal", ItemRegistry.FIRE_STONE.get(), "ice_pedestal", ItemRegistry.ICE_STONE.get(),
                "lightning_pedestal", ItemRegistry.LIGHTNING_STONE.get(), "earth_pedestal", ItemRegistry.EARTH_STONE.get(),
                "life_pedestal", ItemRegistry.LIFE_STONE.get(), "death_pedestal", ItemRegistry.DEATH_STONE.get());
        // Map.of gives no fixed iteration order, so the ritual must not depend on the order in
        // which stones are placed.
        stones.forEach((type, stone) -> use(player, NexusAltarBlockEntity.PEDESTAL_LOCATIONS.get(type), new ItemStack(stone)));
        BlockPos fire = NexusAltarBlockEntity.PEDESTAL_LOCATIONS.get("fire_pedestal");

        // An empty hand on an altar that holds a stone starts the ritual, as the processing
        // message on the action bar shows.
        use(player, fire, ItemStack.f_41583_);
        assertEquals("block.otherworld.nexus_altar.processing_active", player.actionBarMessages.get(player.actionBarMessages.size() - 1).getString());
        // 199 ticks is one short of the 200 in the test name, so every altar must still be
        // shaking, unlocked and holding its stone.
        for (int i = 0; i < 199; i++) host.server.tickServer();
        for (BlockPos pos : NexusAltarBlockEntity.PEDESTAL_LOCATIONS.values()) {
            NexusAltarBlockEntity altar = (NexusAltarBlockEntity) nexus.m_7702_(pos);
            assertTrue(altar.isPreGrandRitualShake() && !altar.isGrandRitualLocked() && !altar.getItemToProcess().m_41619_(), pos.toString());
        }
        // The 200th tick is the one that locks the altars, clears their stones and spawns the
        // boss.
        host.server.tickServer();

        // The boss type is looked up by the id soulsweapons:moonknight, so that entity must be
        // registered in the host.
        Entity boss = nexus.entities().stream().filter(e -> e.m_6095_() == EntityType.m_20632_("soulsweapons:moonknight").get()).findFirst().orElseThrow();
        // The spawn point is the block centre of (50, 66, 52): x and z gain 0.5 and y is
        // unchanged, which matches the tracked portal centre.
        assertEquals(new Vec3(50.5, 66, 52.5), boss.m_20182_());
        assertEquals(new BlockPos(50, 66, 52), ActiveRitualBossTracker.get(nexus).getPortalCenterForBoss(boss.m_20148_()));
        for (BlockPos pos : NexusAltarBlockEntity.PEDESTAL_LOCATIONS.values()) {
            NexusAltarBlockEntity altar = (NexusAltarBlockEntity) nexus.m_7702_(pos);
            assertTrue(altar.isGrandRitualLocked() && !altar.isPreGrandRitualShake() && altar.getItemToProcess().m_41619_(), pos.toString());
            assertEquals(boss.m_20148_(), altar.getSpawnedBossUUID());
        }
        assertTrue(player.m_8960_().m_135996_(host.server.m_129889_().m_136041_(Otherworld.loc("story/elemental_mastery"))).m_8193_());

        // Offering a stone to a locked altar is refused, and the single stone stays in the main
        // hand.
        use(player, fire, new ItemStack(ItemRegistry.FIRE_STONE.get()));
        assertEquals("block.otherworld.nexus_altar.grand_ritual_locked", player.actionBarMessages.get(player.actionBarMessages.size() - 1).getString());
        assertEquals(1, player.m_21205_().m_41613_());
    }

    /**
     * Puts the stack in the main hand and then uses it on the top face at the block's centre, as a
     * right click would.
     */
    static void use(ServerPlayer player, BlockPos pos, ItemStack hand) {
        player.m_21008_(InteractionHand.MAIN_HAND, hand);
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }
}
