/*
 * Drives dragon-heart transformations on one server, player and level shared through static
 * fields. Each test therefore moves the player to its own x (1000 to 5000) so dropped items stay
 * apart. A transformation can start in several ways: a legendary fire spell cast toward a heart, a
 * dragon's breath, a direct HeartTransformEvents.triggerTransformation call with the matching
 * element, or placing a heart on a block. A started heart loses gravity. Two hundred ticks later,
 * assertTransforms expects as many stones as the heart stack held. Start and stop reach clients as
 * packets, and unloading the item or stopping the server must clear a half-done transformation.
 */
package dev.muon.otherworld.event;

import static org.junit.jupiter.api.Assertions.*;

import com.github.alexthe666.iceandfire.entity.DragonType;
import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.network.HeartTransformPacketHandler;
import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.particle.ShockwaveParticleOptions;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class HeartTransformTest {
    /**
     * These fields are static, so every test in the class shares one host, one player and one
     * level.
     */
    static final ExampleHost host = ExampleHost.start();
    static final ServerPlayer player = host.join("Hearts");
    static final ServerLevel level = host.server.m_129783_();

    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    static ItemEntity drop(String id, int count, double x, double y, double z) {
        ItemEntity e = new ItemEntity(level, x, y, z, new ItemStack(item(id), count));
        level.m_7967_(e);
        return e;
    }

    static void ticks(int n) { for (int i = 0; i < n; i++) host.server.tickServer(); }

    static int countAt(Item item, Vec3 at) {
        // This sums stack counts, not entities, for the given item within one block of at. For
        // example, three hearts in one stack give a count of 3.
        return level.entities().stream().filter(e -> e instanceof ItemEntity i && !i.m_213877_() && i.m_32055_().m_41720_() == item
                && i.m_20182_().m_82554_(at) < 1).mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    static void assertTransforms(ItemEntity heart, Item stone, int count) {
        // The position is captured before ticking, because the stones are counted where the heart
        // was.
        Vec3 at = heart.m_20182_();
        assertTrue(heart.isNoGravity());
        // After 199 ticks the heart must still be present with no stones. One more tick, the
        // 200th, must swap it for count stones.
        ticks(199);
        assertFalse(heart.m_213877_());
        assertEquals(0, countAt(stone, at));
        ticks(1);
        assertTrue(heart.m_213877_());
        assertEquals(count, countAt(stone, at));
    }

    @Test
    void legendaryFireSpellInConeTransformsFireHeartWithClientEffects() {
        player.m_6034_(1000, 64, 0);
        // The heart ahead is at z 5, in front of the player. The one behind is at z -5, outside
        // the cone.
        player.m_146922_(0); // looking south (+Z)
        ItemEntity ahead = drop("iceandfire:fire_dragon_heart", 3, 1000, 65.5, 5);
        ItemEntity behind = drop("iceandfire:fire_dragon_heart", 1, 1000, 65.5, -5);
        SchoolType fire = new SchoolType(IronsSpellbooks.id("fire"));

        // The cast event carries no rarity, so the rarity comes from the casting spell set here.
        // An EPIC cast at level 5 must not start anything.
        MagicData.getPlayerMagicData(player).setCastingSpell(new SpellData("irons_spellbooks:fireball", 5, SpellRarity.EPIC));
        host.forgeBus.post(new SpellOnCastEvent(player, "irons_spellbooks:fireball", 5, fire));
        assertFalse(ahead.isNoGravity());

        SimpleChannel channel = HeartTransformPacketHandler.INSTANCE;
        // Clearing the sent list first means only this cast's packets are counted.
        channel.clearSent();
        MagicData.getPlayerMagicData(player).setCastingSpell(new SpellData("irons_spellbooks:fireball", 10, SpellRarity.LEGENDARY));
        host.forgeBus.post(new SpellOnCastEvent(player, "irons_spellbooks:fireball", 10, fire));
        assertFalse(behind.isNoGravity());
        List<SimpleChannel.Sent> sent = channel.sent();
        // Exactly one start packet goes out, and it has already been handled on the client side.
        assertEquals(1, sent.size());
        assertInstanceOf(HeartTransformPacketHandler.StartTransformPacket.class, sent.get(0).message());
        assertTrue(sent.get(0).handled());

        Level client = Minecraft.m_91087_().f_91073_;
        // Clearing before one client tick means any particle found afterwards comes from the
        // started transformation. The test expects one near the heart's z of 5.
        client.particles.clear();
        Minecraft.m_91087_().tick();
        assertTrue(client.particles.stream().anyMatch(p -> p.options() == ParticleTypes.f_123744_ && Math.abs(p.z() - 5) < 1));

        assertTransforms(ahead, ItemRegistry.FIRE_STONE.get(), 3);
        // When the transformation ends, a second packet, the stop packet, follows the start
        // packet.
        assertInstanceOf(HeartTransformPacketHandler.StopTransformPacket.class, channel.sent().get(1).message());
        assertTrue(client.particles.stream().anyMatch(p -> p.options() instanceof ShockwaveParticleOptions && p.z() == 5));
        client.particles.clear();
        Minecraft.m_91087_().tick();
        // After the stop, another client tick must produce no particles, so the effect has ended.
        assertTrue(client.particles.isEmpty());
    }

    @Test
    void dragonBreathTransformsOnlyItsOwnElementsHeart() {
        player.m_6034_(2000, 64, 0);
        ItemEntity ice = drop("iceandfire:ice_dragon_heart", 2, 2003, 64, 0);
        ItemEntity fire = drop("iceandfire:fire_dragon_heart", 1, 2000, 64, 3);
        ItemEntity far = drop("iceandfire:ice_dragon_heart", 1, 2020, 64, 0);
        // An ice dragon breathes at the player's spot. Only the ice heart 3 blocks away
        // transforms. The fire heart has the wrong element and the other ice heart is 20 blocks
        // off.
        EntityDragonBase dragon = new EntityDragonBase(null, level, DragonType.ICE);
        dragon.breathAt(2000, 64, 0);
        assertFalse(fire.isNoGravity());
        assertFalse(far.isNoGravity());
        assertTransforms(ice, ItemRegistry.ICE_STONE.get(), 2);
    }

    @Test
    void lightningStrikeTransformsLightningHeartAndRodHoldsIt() {
        player.m_6034_(3000, 64, 0);
        ItemEntity heart = drop("iceandfire:lightning_dragon_heart", 1, 3000, 64, 2);
        // A trigger with the wrong element leaves the heart untouched.
        HeartTransformEvents.triggerTransformation(heart, "fire");
        assertFalse(heart.isNoGravity());
        HeartTransformEvents.triggerTransformation(heart, "lightning");
        assertTransforms(heart, ItemRegistry.LIGHTNING_STONE.get(), 1);

        BlockPos rod = new BlockPos(3000, 64, 5);
        level.m_46597_(rod, Blocks.f_152587_.m_49966_());
        // The player holds two hearts. Using them on the rod takes exactly one and leaves one in
        // hand.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("iceandfire:lightning_dragon_heart"), 2));
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(rod), Direction.UP, rod, false));
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        ItemEntity placed = level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(rod).m_82400_(1)).get(0);
        // The placed heart must sit over the rod's block centre, at x 3000.5 and z 5.5, higher
        // than y 64.5.
        assertTrue(placed.f_19794_ && placed.m_20186_() > 64.5 && placed.m_20185_() == 3000.5 && placed.m_20189_() == 5.5);
    }

    @Test
    void halfDoneTransformationIsClearedWhenTheItemLeavesAndWhenTheServerStops() {
        player.m_6034_(4000, 64, 0);
        ItemEntity unloaded = drop("iceandfire:fire_dragon_heart", 1, 4000, 64, 0);
        ItemEntity stopped = drop("iceandfire:fire_dragon_heart", 1, 4002, 64, 0);
        HeartTransformEvents.triggerTransformation(unloaded, "fire");
        HeartTransformEvents.triggerTransformation(stopped, "fire");
        // Fifty ticks leaves both transformations well short of the 200 needed.
        ticks(50);
        level.removeEntity(unloaded);
        ticks(1);
        level.m_7967_(unloaded);
        // The join event is posted by hand, because re-adding the entity must clear its gravity
        // change and persistent data.
        host.forgeBus.post(new EntityJoinLevelEvent(unloaded, level, true));
        assertFalse(unloaded.isNoGravity());
        assertTrue(unloaded.getPersistentData().m_128431_().isEmpty());
        HeartTransformPacketHandler.INSTANCE.clearSent();
        // After clearing the sent list, a removed entity must not emit a stop packet on the next
        // tick.
        ticks(1); // no longer ticked: no stray stop packet

        // Stopping the server must undo the second heart's state the same way.
        host.forgeBus.post(new ServerStoppingEvent(host.server));
        assertFalse(stopped.isNoGravity());
        assertTrue(stopped.getPersistentData().m_128431_().isEmpty());
        // After a full 200 ticks, still no packets are sent, both hearts remain, and no stone
        // appears.
        ticks(200);
        assertTrue(HeartTransformPacketHandler.INSTANCE.sent().isEmpty());
        assertFalse(unloaded.m_213877_() || stopped.m_213877_());
        assertEquals(0, countAt(ItemRegistry.FIRE_STONE.get(), new Vec3(4001, 64, 0)));
    }

    @Test
    void placedIceHeartGivesAnIceStoneHighUpAtNightOnBlueIceElseTheHeartBack() {
        // Day time 14000 sets the night the test needs.
        level.setDayTime(14000);
        player.m_6034_(5000, 200, 0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("iceandfire:ice_dragon_heart"), 3));
        // Two hearts are placed high, at y 200, and one low, at y 100. A third, also high, is
        // broken before it can finish. Each sits on the block set just below it.
        BlockPos high = new BlockPos(5000, 200, 0), low = new BlockPos(5004, 100, 0), broken = new BlockPos(5008, 200, 0);
        for (BlockPos ice : List.of(high.m_7495_(), low.m_7495_(), broken.m_7495_())) {
            level.m_46597_(ice, Blocks.f_50568_.m_49966_());
            player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ice), Direction.UP, ice, false));
        }
        // All three hearts in the stack are used up by the three placements.
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertSame(BlockRegistry.PLACED_ICE_HEART.get(), level.m_8055_(high).m_60734_());
        Item heart = item("iceandfire:ice_dragon_heart");

        // Breaking a placed heart early gives the heart item back at its spot.
        player.destroyBlock(broken);
        assertEquals(1, countAt(heart, Vec3.m_82512_(broken)));
        // Six hundred ticks leave the high heart in place. The 601st tick resolves both remaining
        // hearts.
        ticks(600);
        assertSame(BlockRegistry.PLACED_ICE_HEART.get(), level.m_8055_(high).m_60734_());
        ticks(1);
        assertTrue(level.m_8055_(high).m_60795_() && level.m_8055_(low).m_60795_());
        assertEquals(1, countAt(ItemRegistry.ICE_STONE.get(), Vec3.m_82512_(high)));
        assertEquals(0, countAt(heart, Vec3.m_82512_(high)));
        // The low heart returns a heart and no ice stone, while the high one yields a stone.
        assertEquals(1, countAt(heart, Vec3.m_82512_(low)));
        assertEquals(0, countAt(ItemRegistry.ICE_STONE.get(), Vec3.m_82512_(low)));
    }
}
