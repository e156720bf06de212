/*
 * Drives three Nexus altars through a full ritual on a running server and checks what each one
 * leaves behind. Each altar is set up by offer, which loads a ritual type into the altar's block
 * entity and then has the player use an item on it. The server is ticked to one short of 200 ticks
 * and then once more. After that, dropAt finds the stone dropped over each altar and mobs collects
 * the summoned creatures by registry id, so their items, positions and held gear can be compared.
 */
package dev.muon.otherworld.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.item.ItemRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class TransformationRitualTest {

    @Test
    void offeringsTurnIntoStonesAfterTwoHundredTicksAndCallTheirMobs() {
        ExampleHost host = ExampleHost.start();
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        ServerPlayer player = host.join("Transmuter");
        player.m_8999_(nexus, 300, 71, 5, 0, 0);
        BlockPos death = new BlockPos(200, 70, 0), life = new BlockPos(300, 70, 0), earth = new BlockPos(400, 70, 0);
        offer(player, nexus, death, "death_transformation", ItemRegistry.NECKLACE_OF_SORROW.get());
        offer(player, nexus, life, "life_transformation", ItemRegistry.ALTAR_OFFERING.get());
        offer(player, nexus, earth, "earth_transformation", ItemRegistry.SCORCHED_NETHER_CORE.get());

        // 199 ticks is one short of the 200 in the test's name. At this point the life altar must
        // still be processing and no item entity may exist yet, so the single extra tick below is
        // the one that completes all three rituals.
        for (int i = 0; i < 199; i++) host.server.tickServer();
        assertTrue(((NexusAltarBlockEntity) nexus.m_7702_(life)).isProcessing());
        // The check covers every entity in the level, so the offered items must not be lying on
        // the ground either.
        assertTrue(nexus.entities().stream().noneMatch(e -> e instanceof ItemEntity));
        host.server.tickServer();

        assertEquals(ItemRegistry.DEATH_STONE.get(), dropAt(nexus, death));
        assertEquals(ItemRegistry.LIFE_STONE.get(), dropAt(nexus, life));
        assertEquals(ItemRegistry.EARTH_STONE.get(), dropAt(nexus, earth));
        for (BlockPos pos : List.of(death, life, earth)) {
            // Completion must both empty the altar's held item and switch its ACTIVATED block
            // property off.
            assertTrue(((NexusAltarBlockEntity) nexus.m_7702_(pos)).getItemToProcess().m_41619_());
            assertFalse(nexus.m_8055_(pos).m_61143_(NexusAltarBlock.ACTIVATED));
        }
        List<Mob> villagers = mobs(nexus, "eeeabsmobs:corpse_villager");
        assertEquals(5, villagers.size());
        // Every villager must be exactly 3 blocks from the point half a block above the life
        // altar's centre, which is (300.5, 71.0, 0.5). For example, a villager at (303.5, 71.0,
        // 0.5) passes; the 1e-6 tolerance absorbs floating-point rounding.
        assertTrue(villagers.stream().allMatch(v -> Math.abs(v.m_20182_().m_82554_(Vec3.m_82512_(life).m_82520_(0, 0.5, 0)) - 3) < 1e-6));
        // Only the non-empty held stacks are compared, in stream order: exactly two villagers
        // carry something, first the warlock challenge and then the bloody altar eye, which is
        // looked up by its registry id.
        assertEquals(List.of(ItemRegistry.WARLOCK_CHALLENGE.get(), ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("eeeabsmobs:bloody_altar_eye"))),
                villagers.stream().map(Mob::m_21205_).filter(s -> !s.m_41619_()).map(ItemStack::m_41720_).toList());
        List<Mob> scylla = mobs(nexus, "cataclysm:scylla");
        assertEquals(1, scylla.size());
        // The Scylla stands exactly on the raised centre point of the earth altar, with no offset.
        assertEquals(Vec3.m_82512_(earth).m_82520_(0, 0.5, 0), scylla.get(0).m_20182_());
    }

    /**
     * The altar block is placed with flag 3, and a tag holding only RitualType is loaded into its
     * block entity before the item is used. The altar therefore already has its ritual type when
     * the offering arrives on its top face at the block centre.
     */
    static void offer(ServerPlayer player, ServerLevel level, BlockPos pos, String ritualType, Item input) {
        level.m_7731_(pos, BlockRegistry.NEXUS_ALTAR.get().m_49966_(), 3);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("RitualType", ritualType);
        level.m_7702_(pos).m_142466_(tag);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(input));
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    static Item dropAt(ServerLevel level, BlockPos pos) {
        // An item entity matches only if it sits within 1e-9 of the point 0.6 above the block's
        // centre, so drops at altars 100 blocks apart are never confused. When nothing is there
        // the method returns null, which fails the equality check.
        return level.entities().stream().filter(e -> e instanceof ItemEntity && e.m_20182_().m_82554_(Vec3.m_82512_(pos).m_82520_(0, 0.6, 0)) < 1e-9)
                .map(e -> ((ItemEntity) e).m_32055_().m_41720_()).findFirst().orElse(null);
    }

    /**
     * The entity type is resolved by string id, and get() throws if that id is not registered.
     * Every matching entity is then cast to Mob.
     */
    static List<Mob> mobs(ServerLevel level, String type) {
        EntityType<?> t = EntityType.m_20632_(type).get();
        return level.entities().stream().filter(e -> e.m_6095_() == t).map(e -> (Mob) e).toList();
    }
}
