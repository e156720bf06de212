/*
 * Tests the challenge orb against a running host server. Each test builds a structure start whose
 * single template stone is not in the world, gives a player the orb inside it, and calls useItem
 * after a chosen number of server ticks. A first use records the found structure on the orb's tag,
 * and a second use soon after puts the template block back, empties the orb stack and sets a
 * cooldown. Land claims, recent activity and other players inside the structure turn that outcome
 * into a refusal or a request to confirm. Messages are read as translation keys with their
 * arguments in brackets.
 */
package dev.muon.otherworld.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;
import dev.muon.otherworld.world.saved_data.StructureRegenerationState;
import dev.muon.otherworld.world.saved_data.StructureRegenerationState.InteractionType;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class ChallengeOrbTest {
    /**
     * One host and its overworld are shared by every test here, so each structure is placed at its
     * own x (1000 to 6000) to keep the tests from finding each other's starts.
     */
    static final ExampleHost host = ExampleHost.start();
    static final ServerLevel level = host.server.m_129783_();
    static final String ORB = "item.otherworld.challenge_orb.";

    /** Places a start of the structure around (x, 64, z) whose one template block, a stone there, is missing (mined). */
    private static BlockPos structure(String id, int x, int z) {
        ResourceLocation rl = new ResourceLocation(id);
        Registry<Structure> registry = Registry.byKey(Registries.f_256944_);
        // Reuses the structure when the id is already registered, so a second call with the same
        // id does not register it again.
        Structure s = registry.get(rl) != null ? registry.get(rl) : registry.register(rl, new Structure());
        StructureTemplate template = new StructureTemplate();
        // The template's only block is a stone. The world at the returned position is never set,
        // so it stays air until regeneration writes the stone there.
        template.blocks().add(new StructureTemplate.BlockInfo(BlockPos.f_121853_, Blocks.STONE.m_49966_(), null));
        host.server.getStructureManager().put(rl, template);
        BlockPos at = new BlockPos(x, 64, z);
        // The piece's box reaches 8 blocks each way on x and z and spans y 60 to 72, so a holder
        // standing 2 blocks off the start is inside it.
        level.m_215010_().addStart(new StructureStart(s, new ChunkPos(at), List.of(new PoolElementStructurePiece(
                new StructurePoolElement(rl), at, new BoundingBox(x - 8, 60, z - 8, x + 8, 72, z + 8)))));
        return at;
    }

    private static ServerPlayer orbHolder(String name, BlockPos near) {
        ServerPlayer p = host.join(name);
        p.m_6034_(near.m_123341_() + 2, 64, near.m_123343_() + 2);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ItemRegistry.CHALLENGE_ORB.get()));
        return p;
    }

    private static void use(ServerPlayer p, int ticksBefore) {
        // Ticking first advances game time, which sets the gap between this use and the one before
        // it.
        for (int i = 0; i < ticksBefore; i++) host.server.tickServer();
        p.useItem(InteractionHand.MAIN_HAND);
    }

    private static List<String> texts(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    @Test
    void secondUseWithinTheWindowRegeneratesTheFoundStructure() {
        BlockPos stone = structure("minecraft:desert_pyramid", 1000, 1000);
        ResourceLocation id = new ResourceLocation("minecraft:desert_pyramid");
        ServerPlayer p = orbHolder("Finder", stone);
        ItemStack orb = p.m_21205_();
        StructureRegenerationState state = StructureRegenerationState.get(level);
        // Records a chest opened by the holder itself 20 * 300 = 6000 ticks earlier. The first use
        // below still reports the find with no confirmation step.
        state.recordStructureInteraction(id, p.m_20148_(), level.m_46467_() - 20 * 300, InteractionType.CHEST_OPENED);

        use(p, 0);
        assertEquals("minecraft:desert_pyramid", orb.m_41783_().m_128461_("FoundStructure"));
        assertEquals(ORB + "found[minecraft:desert_pyramid]", p.actionBarMessages.get(p.actionBarMessages.size() - 1).getString());
        // After 101 more ticks the second use no longer counts as the follow-up. It starts a new
        // search instead, so the stone stays air and SearchTime becomes the current game time.
        use(p, 101); // too late: a fresh search, nothing placed
        assertTrue(level.m_8055_(stone).m_60795_());
        assertEquals(level.m_46467_(), orb.m_41783_().m_128454_("SearchTime"));

        // Within 30 ticks of that new search the follow-up regenerates: the stone is back, the orb
        // stack is empty, a 600-tick cooldown starts and the structure's last interaction is
        // cleared.
        use(p, 30);
        assertSame(Blocks.STONE, level.m_8055_(stone).m_60734_());
        assertTrue(p.m_21205_().m_41619_());
        assertEquals(600, p.m_36335_().getRemaining(ItemRegistry.CHALLENGE_ORB.get()));
        assertNull(state.getLastInteraction(id));
    }

    @Test
    void recentActivityOrAnotherPlayerInsideAsksForConfirmation() {
        BlockPos stone = structure("minecraft:jungle_pyramid", 2000, 1000);
        ServerPlayer p = orbHolder("Looter", stone);
        // A chest opened by a random other player at the current game time counts as recent
        // activity.
        StructureRegenerationState.get(level).recordStructureInteraction(new ResourceLocation("minecraft:jungle_pyramid"),
                UUID.randomUUID(), level.m_46467_(), InteractionType.CHEST_OPENED);
        use(p, 0);
        // The follow-up use only warns: a recent_activity line with the id, the interaction type
        // and 1, then confirm_override. Nothing is placed until the next use, made with no ticks
        // in between.
        use(p, 30);
        assertEquals(List.of(ORB + "recent_activity[minecraft:jungle_pyramid, chest_opened, 1]", ORB + "confirm_override"), texts(p.chatMessages));
        assertTrue(level.m_8055_(stone).m_60795_());
        use(p, 0);
        assertSame(Blocks.STONE, level.m_8055_(stone).m_60734_());

        BlockPos other = structure("minecraft:pillager_outpost", 3000, 1000);
        ServerPlayer q = orbHolder("Raider", other);
        // A second joined player stands 5 blocks west of the stone, still inside the box, which
        // yields players_present instead.
        host.join("Camper").m_6034_(other.m_123341_() - 5, 64, other.m_123343_());
        use(q, 0);
        use(q, 30);
        assertEquals(List.of(ORB + "players_present[minecraft:pillager_outpost]", ORB + "confirm_override"), texts(q.chatMessages));
        assertTrue(level.m_8055_(other).m_60795_());
        use(q, 0);
        assertSame(Blocks.STONE, level.m_8055_(other).m_60734_());
    }

    @Test
    void claimedStructureIsRefusedAndNoneNearIsNotFound() {
        BlockPos stone = structure("minecraft:ancient_city", 4000, 1000);
        ClaimedChunkManager claims = new ClaimedChunkManager();
        FTBChunksAPI.api().setManager(claims);
        // Claims chunk ((4000 - 8) >> 4, 1000 >> 4) = (249, 62), which holds the box's west edge
        // at x 3992 and not the stone at x 4000 (chunk 250). The refusal below therefore comes
        // from a claim on a chunk the structure covers.
        claims.claim(new Team(UUID.randomUUID(), "Owners"), new ChunkDimPos(Level.f_46428_, (4000 - 8) >> 4, 1000 >> 4));
        ServerPlayer p = orbHolder("Trespasser", stone);
        use(p, 0);
        use(p, 30);
        assertEquals(ORB + "claimed[minecraft:ancient_city]", p.actionBarMessages.get(p.actionBarMessages.size() - 1).getString());
        assertTrue(level.m_8055_(stone).m_60795_());
        // A refused structure is not stored on the orb, and the orb is not used up.
        assertFalse(p.m_21205_().m_41783_().m_128441_("FoundStructure"));
        assertFalse(p.m_21205_().m_41619_());

        ServerPlayer q = orbHolder("Wanderer", structure("integrated_stronghold:stronghold", 6000, 1000)); // not whitelisted
        use(q, 0);
        // A single use near a structure outside the list reports not_found and stores nothing.
        assertEquals(ORB + "not_found", q.actionBarMessages.get(q.actionBarMessages.size() - 1).getString());
        assertFalse(q.m_21205_().m_41783_().m_128441_("FoundStructure"));
    }
}
