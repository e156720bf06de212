/*
 * Walks one altar through the offering rules. A wrong stone is refused, and a matching stone is
 * taken one at a time and activates the block. A second activated altar links both altars as
 * partners, and an offer to an occupied altar is refused. An empty hand takes the stone back and
 * clears both links. On Peaceful, an offer produces a chat notice and links nothing.
 */
package dev.muon.otherworld.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.item.ItemRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class NexusAltarOfferingTest {
    /**
     * The fire and ice pedestal positions in the nexus that the uses below act on.
     */
    static final BlockPos FIRE = new BlockPos(80, 70, 22), ICE = new BlockPos(20, 70, 82);

    @Test
    void stonesActivateAndLinkPartnersAndComeBack() {
        ExampleHost host = ExampleHost.start();
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        ServerPlayer player = host.join("Offerer");
        player.m_8999_(nexus, 50, 66, 52, 0, 0);
        // The handles are taken once, so the checks rely on these same block entities being
        // updated in place.
        NexusAltarBlockEntity fire = (NexusAltarBlockEntity) nexus.m_7702_(FIRE), ice = (NexusAltarBlockEntity) nexus.m_7702_(ICE);

        use(player, FIRE, new ItemStack(ItemRegistry.ICE_STONE.get()));
        assertEquals("message.otherworld.altar.mismatch", lastActionBar(player));
        assertTrue(fire.getItemToProcess().m_41619_());

        // A stack of two shows that only one stone is taken: 2 before the offer and 1 after.
        ItemStack stones = new ItemStack(ItemRegistry.FIRE_STONE.get(), 2);
        use(player, FIRE, stones);
        assertEquals(1, stones.m_41613_());
        assertTrue(nexus.m_8055_(FIRE).m_61143_(NexusAltarBlock.ACTIVATED));
        assertTrue(fire.getItemToProcess().m_150930_(ItemRegistry.FIRE_STONE.get()));
        // A single activated altar has no partner yet.
        assertNull(fire.getLinkedPartnerPos());

        use(player, ICE, new ItemStack(ItemRegistry.ICE_STONE.get()));
        // Linking is mutual, with each altar pointing at the other.
        assertEquals(ICE, fire.getLinkedPartnerPos());
        assertEquals(FIRE, ice.getLinkedPartnerPos());

        // The same stack, now holding one stone, is offered to the fire altar, which is already
        // occupied.
        use(player, FIRE, stones);
        assertEquals("message.otherworld.altar.occupied", lastActionBar(player));

        // An empty-hand use returns the stone to the main hand, undoes the activation and clears
        // both partner links.
        use(player, FIRE, ItemStack.f_41583_);
        assertTrue(player.m_21205_().m_150930_(ItemRegistry.FIRE_STONE.get()));
        assertFalse(nexus.m_8055_(FIRE).m_61143_(NexusAltarBlock.ACTIVATED));
        assertNull(fire.getLinkedPartnerPos());
        assertNull(ice.getLinkedPartnerPos());

        nexus.setDifficulty(Difficulty.PEACEFUL);
        use(player, FIRE, new ItemStack(ItemRegistry.FIRE_STONE.get()));
        // Reads the second-to-last chat line, so one further message may follow the Peaceful
        // notice.
        assertTrue(player.chatMessages.get(player.chatMessages.size() - 2).getString().contains("Peaceful"));
        assertNull(fire.getLinkedPartnerPos());
    }

    static void use(ServerPlayer player, BlockPos pos, ItemStack hand) {
        player.m_21008_(InteractionHand.MAIN_HAND, hand);
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    static String lastActionBar(ServerPlayer player) {
        return player.actionBarMessages.get(player.actionBarMessages.size() - 1).getString();
    }
}
