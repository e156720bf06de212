/*
 * Checks the two-way link between overworld end portals and the Nexus. enterThroughEndPortal
 * records the portal a player used in EndPortalLinks and teleports the player to the hub's arrival
 * point. touchReturnPortal puts a return-portal block at the player's position and fires its
 * contact hook. On return, the tests expect a spot near the linked portal, then an overworld
 * respawn point, then the world spawn. A last test checks that night vision is removed inside the
 * Nexus with an action-bar message but kept elsewhere.
 */
package dev.muon.otherworld.dimension;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.world.saved_data.EndPortalLinks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class NexusPortalsTest {
    final ExampleHost host = ExampleHost.start();
    final ServerLevel overworld = host.server.m_129783_();
    final ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);

    /** What EndPortalBlockMixin does for a player stepping into an end portal in the overworld. */
    ServerPlayer enterThroughEndPortal(String name, BlockPos portal) {
        ServerPlayer player = host.join(name);
        // The link is stored in saved data under the player's UUID.
        EndPortalLinks.get(overworld).setPortalPosition(player.m_20148_(), portal);
        assertTrue(ElementalNexusTeleporter.teleportToElementalNexus(player, host.server, new BlockPos(50, 69, 100)));
        return player;
    }

    /** The player walks into a return portal in the Nexus. */
    void touchReturnPortal(ServerPlayer player) {
        BlockPos pos = player.m_20183_();
        nexus.m_46597_(pos, BlockRegistry.NEXUS_RETURN_PORTAL.get().m_49966_());
        BlockState state = nexus.m_8055_(pos);
        state.m_60734_().m_7892_(state, nexus, pos, player);
    }

    @Test
    void anOverworldEndPortalLeadsIntoTheNexusAndThePortalIsKept() {
        BlockPos portal = new BlockPos(300, 30, 300);
        ServerPlayer player = enterThroughEndPortal("Walker", portal);

        assertSame(nexus, player.m_9236_());
        // The requested point y 69 becomes a landing at the block centre one block higher,
        // standing on the hub's pillar.
        assertEquals(new Vec3(50.5, 70, 100.5), player.m_20182_());
        assertFalse(nexus.m_8055_(player.m_20183_().m_7495_()).m_60795_()); // the hub's arrival pillar
        host.server.saveAll();
        overworld.m_8895_().unloadAll();
        // The link is read back through the Nexus level after the overworld is saved and unloaded,
        // so the lookup must work from either level.
        assertEquals(portal, EndPortalLinks.get(nexus).getPortalPosition(player.m_20148_()));
    }

    @Test
    void theReturnPortalLeadsBackBesideTheLinkedEndPortal() {
        BlockPos portal = new BlockPos(-200, 40, 500);
        // A 13 by 13 stone floor is laid one block below the portal, giving solid ground within
        // reach of it.
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++) overworld.m_46597_(portal.m_7918_(x, -1, z), Blocks.STONE.m_49966_());
        overworld.m_46597_(portal, Blocks.f_50257_.m_49966_());
        overworld.m_46597_(portal.m_7918_(2, 0, 0), Blocks.f_50258_.m_49966_());
        ServerPlayer player = enterThroughEndPortal("Returner", portal);

        touchReturnPortal(player);

        assertSame(overworld, player.m_9236_());
        BlockPos at = player.m_20183_();
        // The landing spot must be within distance 6 of the portal, must not be the portal block
        // itself, and must not be below the portal's level.
        assertTrue(at.m_123333_(portal) <= 6 && !at.equals(portal) && at.m_123342_() >= portal.m_123342_(), at.toString());
    }

    @Test
    void withoutALinkedPortalTheReturnPortalUsesTheRespawnPointElseTheWorldSpawn() {
        ServerPlayer withBed = enterThroughEndPortal("Sleeper", new BlockPos(1000, 30, 1000)); // no portal there any more
        withBed.m_9158_(Level.f_46428_, new BlockPos(400, 70, 400), 0, true, false);
        touchReturnPortal(withBed);
        assertSame(overworld, withBed.m_9236_());
        // With a bed at y 70 the player arrives one block above it, at y 71.
        assertEquals(new BlockPos(400, 71, 400), withBed.m_20183_());

        ServerPlayer netherBed = enterThroughEndPortal("Wanderer", new BlockPos(1000, 30, 1000));
        netherBed.m_9158_(Level.f_46429_, new BlockPos(400, 70, 400), 0, true, false);
        touchReturnPortal(netherBed);
        assertSame(overworld, netherBed.m_9236_());
        // A respawn point in the Nether is not used; the player falls back to one block above the
        // overworld's shared spawn.
        assertEquals(overworld.m_220360_().m_7494_(), netherBed.m_20183_());
    }

    @Test
    void nightVisionIsTakenAwayInTheNexusWithAMessage() {
        ServerPlayer inNexus = enterThroughEndPortal("Seer", new BlockPos(0, 30, 0));
        ServerPlayer outside = host.join("Watcher");
        inNexus.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 6000));
        outside.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 6000));

        // Twenty server ticks give the Nexus time to remove the effect.
        for (int i = 0; i < 20; i++) host.server.tickServer();

        assertFalse(inNexus.m_21023_(MobEffects.f_19611_));
        // The message is compared by its translation key, not by its rendered text.
        assertEquals("message.otherworld.nexus.night_vision_suppressed", ((MutableComponent) inNexus.actionBarMessages.get(0)).getKey());
        // The player outside the Nexus keeps the same six-thousand-tick effect.
        assertTrue(outside.m_21023_(MobEffects.f_19611_));
    }
}
