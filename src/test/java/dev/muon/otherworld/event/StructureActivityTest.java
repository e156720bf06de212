/*
 * Tests that StructureRegenerationState records the last player activity inside a whitelisted
 * structure. place registers a structure start spanning two chunks. Opening a chest, interacting
 * with an entity and attacking one each overwrite the record with the player, the current game
 * time and an interaction type. A structure outside the whitelist, here an igloo, gets no record
 * at all.
 */
package dev.muon.otherworld.event;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.world.saved_data.StructureRegenerationState;
import dev.muon.otherworld.world.saved_data.StructureRegenerationState.InteractionType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class StructureActivityTest {
    /**
     * JUnit builds a new instance per test method by default, so each test places its structures
     * on a fresh host.
     */
    private final ExampleHost host = ExampleHost.start();
    private final ServerLevel level = host.server.m_129783_();

    /** Registers the structure and places a start at chunk (cx, 0) whose box spans that chunk and the next. */
    private ResourceLocation place(String id, int cx) {
        Structure structure = Registry.byKey(Registries.STRUCTURE).register(new ResourceLocation(id), new Structure());
        // Chunk x is converted to block x: cx 10 gives x 160, so the box spans x 160 to 191 at y
        // 60 to 80 and z 0 to 15.
        int x = cx * 16;
        level.m_215010_().addStart(new StructureStart(structure, new ChunkPos(cx, 0),
                List.of(new StructurePiece(new BoundingBox(x, 60, 0, x + 31, 80, 15)))));
        return new ResourceLocation(id);
    }

    /** Right-clicks a lootable container the player finds at pos, the way the server handles the click. */
    private void openChest(ServerPlayer player, BlockPos pos) {
        // An anonymous lootable container is set at pos, so the click below lands on a container,
        // as a real chest would.
        level.setBlockEntity(new RandomizableContainerBlockEntity(new BlockEntityType<>(null, java.util.Set.of(), null), pos, Blocks.f_50016_.m_49966_()) {});
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    private void assertRecorded(ResourceLocation id, ServerPlayer player, InteractionType type) {
        StructureRegenerationState.StructureInteraction last = StructureRegenerationState.get(level).getLastInteraction(id);
        assertNotNull(last, "nothing recorded for " + id);
        assertEquals(player.m_20148_(), last.player);
        // The timestamp must equal the current game time, so each step sets a new time before
        // acting.
        assertEquals(level.m_46467_(), last.timestamp);
        assertEquals(type, last.type);
    }

    @Test
    void activityInsideAWhitelistedStructureIsRecordedAnywhereInIt() {
        ResourceLocation village = place("minecraft:village_plains", 10);
        ServerPlayer player = host.join("Explorer");

        level.setGameTime(1000);
        // Block x 185 lies in 176 to 191, the second chunk (chunk 11), so the whole box counts and
        // not only the start chunk.
        openChest(player, new BlockPos(185, 64, 5)); // in the structure's second chunk
        assertRecorded(village, player, InteractionType.CHEST_OPENED);

        Zombie villager = new Zombie(level);
        // The mob stands at x 165, in the start chunk, still inside the same structure.
        villager.m_6034_(165, 64, 5);
        level.setGameTime(1100);
        host.forgeBus.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, villager));
        assertRecorded(village, player, InteractionType.ENTITY_INTERACTED);

        level.setGameTime(1200);
        // The attack overwrites the earlier interaction record with the damage type and time 1200.
        player.attack(villager);
        assertRecorded(village, player, InteractionType.ENTITY_DAMAGED);
    }

    @Test
    void activityOutsideTheWhitelistIsNotRecorded() {
        // The igloo sits at chunk 30, which covers x 480 to 511, so x 485 is inside it. Only the
        // whitelist can keep it from being recorded.
        ResourceLocation igloo = place("minecraft:igloo", 30);
        ServerPlayer player = host.join("Tourist");
        openChest(player, new BlockPos(485, 64, 5));
        Zombie zombie = new Zombie(level);
        zombie.m_6034_(485, 64, 5);
        player.attack(zombie);
        // Both the chest and the attack leave no record for the igloo.
        assertNull(StructureRegenerationState.get(level).getLastInteraction(igloo));
    }
}
