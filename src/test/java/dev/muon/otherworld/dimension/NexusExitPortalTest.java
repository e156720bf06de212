/*
 * Follows a player through the Nexus exit portal and the boss narration that the first touch
 * starts. localPlayerInNexus clears the packet log, joins the client's own player and moves it
 * into the Nexus. touchExitPortal puts a portal block at the player's position and calls the
 * block's entity-contact hook directly. The first touch grants nexus_escape, sends one open packet
 * and keeps the player unhurt in the Nexus; closing the screen sends one close packet and moves
 * the player to the End. sent counts only messages that match the given type and were handled.
 */
package dev.muon.otherworld.dimension;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.client.ClientBossNarrationHandler;
import dev.muon.otherworld.client.gui.screen.BossNarrationScreen;
import dev.muon.otherworld.event.ForgeEventHandlers;
import dev.muon.otherworld.network.BossNarrationPacketHandler;
import dev.muon.otherworld.network.BossNarrationPacketHandler.CloseBossNarrationScreenPacket;
import dev.muon.otherworld.network.BossNarrationPacketHandler.OpenBossNarrationScreenPacket;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class NexusExitPortalTest {
    final ExampleHost host = ExampleHost.start();
    final ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
    final ServerLevel end = host.server.m_129880_(Level.f_46430_);
    final Minecraft mc = Minecraft.m_91087_();

    /** The client's own player (the first to join), in the Nexus. */
    ServerPlayer localPlayerInNexus() {
        // The log is cleared first, so sent counts only the packets from this test.
        BossNarrationPacketHandler.INSTANCE.clearSent();
        host.join("Nexa");
        // The server player is looked up by the client player's UUID, so key presses on the client
        // screen and assertions on the server refer to the same player.
        ServerPlayer player = host.server.getPlayer(mc.f_91074_.m_20148_());
        ElementalNexusTeleporter.teleportToElementalNexus(player, host.server, new BlockPos(50, 69, 100));
        return player;
    }

    void touchExitPortal(ServerPlayer player) {
        BlockPos pos = player.m_20183_();
        nexus.m_46597_(pos, BlockRegistry.NEXUS_EXIT_PORTAL.get().m_49966_());
        BlockState state = nexus.m_8055_(pos);
        // The contact hook is called directly, so no movement or ticking is needed to trigger the
        // portal.
        state.m_60734_().m_7892_(state, nexus, pos, player);
    }

    boolean hurt(ServerPlayer player) {
        // Returns whether one point of generic damage was applied; the answer is false while
        // narration protection holds.
        return player.m_6469_(new DamageSource(DamageTypes.GENERIC), 1.0F);
    }

    long sent(Class<?> type) {
        // Messages that were sent but never handled do not count.
        return BossNarrationPacketHandler.INSTANCE.sent().stream().filter(s -> type.isInstance(s.message()) && s.handled()).count();
    }

    @Test
    void theFirstTouchNarratesUnderProtectionAndEscapeAfterOneScreenLeadsToTheEnd() {
        ServerPlayer player = localPlayerInNexus();
        touchExitPortal(player);

        // The first touch leaves the player in the Nexus; the move to the End waits until the
        // narration closes.
        assertSame(nexus, player.m_9236_());
        Advancement escape = host.server.m_129889_().m_136041_(Otherworld.loc("story/nexus_escape"));
        assertTrue(player.m_8960_().m_135996_(escape).m_8193_());
        assertEquals(1, sent(OpenBossNarrationScreenPacket.class));
        assertFalse(hurt(player));
        BossNarrationScreen screen = assertInstanceOf(BossNarrationScreen.class, mc.screen);

        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 1.0F);
        // Escape is ignored until the text has scrolled at least one screen, so the same screen
        // stays open.
        screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertSame(screen, mc.screen); // not yet one screen scrolled
        // After Space, 100 rendered frames scroll the text far enough for Escape to work. The
        // title is drawn centred and the body text left-aligned, with the player's name filled in.
        screen.m_7933_(GLFW.GLFW_KEY_SPACE, 0, 0);
        for (int frame = 0; frame < 100; frame++) screen.m_88315_(graphics, 0, 0, 1.0F);
        assertTrue(graphics.texts.stream().anyMatch(t -> t.text().equals("The Elemental Nexus") && t.centered()));
        assertTrue(graphics.texts.stream().anyMatch(t -> t.text().equals("The six stones are quiet now, Nexa.") && !t.centered()));
        screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);

        // The second Escape closes the screen, sends exactly one close packet, moves the player to
        // the End and ends the damage protection.
        assertNull(mc.screen);
        assertEquals(1, sent(CloseBossNarrationScreenPacket.class));
        assertSame(end, player.m_9236_());
        assertTrue(hurt(player));

        // Later touches go straight to the End.
        ElementalNexusTeleporter.teleportToElementalNexus(player, host.server, new BlockPos(50, 69, 100));
        touchExitPortal(player);
        assertSame(end, player.m_9236_());
        // The log was not cleared between the two touches, so a count still at 1 means the second
        // touch sent no new open packet.
        assertEquals(1, sent(OpenBossNarrationScreenPacket.class));
    }

    @Test
    void scrollingToTheEndClosesTheNarrationToo() {
        ServerPlayer player = localPlayerInNexus();
        // A close packet from a player the server never put into narration moves nobody.
        BossNarrationPacketHandler.INSTANCE.sendToServer(new CloseBossNarrationScreenPacket());
        assertSame(nexus, player.m_9236_());

        // The player is registered for narration on the server and the screen is opened on the
        // client directly, without touching a portal.
        ForgeEventHandlers.addPlayerToNarration(player);
        ClientBossNarrationHandler.openBossNarrationScreen();
        BossNarrationScreen screen = assertInstanceOf(BossNarrationScreen.class, mc.screen);

        screen.m_7933_(GLFW.GLFW_KEY_SPACE, 0, 0);
        screen.m_7933_(GLFW.GLFW_KEY_LEFT_CONTROL, 0, 0);
        // The loop is capped at 1000 frames and stops as soon as the screen changes, so a screen
        // that never closes fails the null check below instead of hanging.
        for (int frame = 0; frame < 1000 && mc.screen == screen; frame++) {
            screen.m_88315_(new GuiGraphics(), 0, 0, 1.0F);
            mc.tick();
        }

        assertNull(mc.screen);
        assertSame(end, player.m_9236_());
        // Only the last chat message is compared; the empty-string fallback makes an empty chat
        // fail the check.
        assertEquals("The void calls...", mc.f_91074_.chatMessages.stream().map(Component::getString).reduce((a, b) -> b).orElse(""));
    }
}
