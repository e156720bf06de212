/*
 * Exercises the right-click behaviour of several items on a host server: the medallion toggle, the
 * channelled scroll, the compass search, the mirror summon, the dungeon eyes and the journal.
 * Players are joined and placed with a stack in the main hand. Results are read from the last
 * action-bar key, from item tags, from entity positions and from cooldowns, with server ticks run
 * between steps wherever an effect takes time.
 */
package dev.muon.otherworld.item;

import static org.junit.jupiter.api.Assertions.*;

import com.github.L_Ender.cataclysm.entity.projectile.Eye_Of_Dungeon_Entity;

import dev.muon.otherworld.client.gui.screen.CustomBookViewScreen;
import dev.muon.otherworld.config.OtherworldConfig;
import dev.muon.otherworld.dimension.DimensionRegistry;

import java.util.List;

import net.bandit.darkdoppelganger.entity.DarkDoppelgangerEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ItemUseTest {
    static final ExampleHost host = ExampleHost.start();
    static final ServerLevel level = host.server.m_129783_();

    /**
     * Joins a player, moves it to (x, 64, z) and puts count of the item in its main hand.
     */
    private static ServerPlayer holding(String name, Item item, int count, int x, int z) {
        ServerPlayer p = host.join(name);
        p.m_6034_(x, 64, z);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return p;
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) host.server.tickServer();
    }

    /**
     * Returns the latest action-bar message as a string, which on this host is its translation
     * key.
     */
    private static String lastBar(Player p) {
        return p.actionBarMessages.get(p.actionBarMessages.size() - 1).getString();
    }

    /** A placed start of the registered structure, beginning in the chunk at (x, z). */
    private static void place(String id, int x, int z) {
        BlockPos at = new BlockPos(x, 64, z);
        level.m_215010_().addStart(new StructureStart(Registry.byKey(Registries.f_256944_).get(new ResourceLocation(id)),
                new ChunkPos(at), List.of(new StructurePiece(new BoundingBox(x, 60, z, x + 15, 70, z + 15)))));
    }

    @Test
    void medallionTogglesActiveWithItsMessagesAndGlint() {
        ServerPlayer p = holding("Wayfarer", ItemRegistry.WAYFINDERS_MEDALLION.get(), 1, 0, 0);
        ItemStack medallion = p.m_21205_();
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(medallion.isFoil());
        assertEquals("item.otherworld.wayfinders_medallion.activated", lastBar(p));
        // The test waits 21 ticks before each further use of the medallion.
        tick(21);
        p.useItem(InteractionHand.MAIN_HAND);
        assertFalse(medallion.isFoil());
        assertEquals("item.otherworld.wayfinders_medallion.deactivated", lastBar(p));

        // With auto-regeneration switched off in config, a use still sets Active but reports
        // activated_but_disabled. The flag is restored right after the use and before the asserts,
        // so a failing assert cannot leave it off for other tests.
        OtherworldConfig.get().enableAutoRegeneration = false;
        tick(21);
        p.useItem(InteractionHand.MAIN_HAND);
        OtherworldConfig.get().enableAutoRegeneration = true;
        assertTrue(medallion.m_41783_().m_128471_("Active"));
        assertEquals("item.otherworld.wayfinders_medallion.activated_but_disabled", lastBar(p));
    }

    @Test
    void scrollChannelsThenSendsHomeAndIsSpentOnlyWhenFinished() {
        Item scroll = ItemRegistry.TOWN_PORTAL_SCROLL.get();
        ServerPlayer p = holding("Traveller", scroll, 3, 500, 500);
        p.useItem(InteractionHand.MAIN_HAND);
        tick(40);
        // Releasing after 40 ticks ends the channel early: the scroll is not spent, no cooldown
        // starts and x stays at 500.
        p.releaseUsingItem();
        assertEquals("item.otherworld.town_portal_scroll.interrupted", lastBar(p));
        assertEquals(3, p.m_21205_().m_41613_());
        assertFalse(p.m_36335_().isOnCooldown(scroll));
        assertEquals(500, p.m_20185_());

        BlockPos bed = new BlockPos(-300, 64, 40);
        level.m_46597_(bed, Blocks.RED_BED.m_49966_());
        // The stone goes under the block one step west of the bed. The player lands there at (-301
        // + 0.5, 64, 40 + 0.5) = (-300.5, 64, 40.5).
        level.m_46597_(bed.m_7918_(-1, -1, 0), Blocks.STONE.m_49966_());
        // Sets the player's overworld respawn point to the bed, which the scroll sends the player
        // to.
        p.m_9158_(Level.f_46428_, bed, 0.0F, false, false);
        p.useItem(InteractionHand.MAIN_HAND);
        tick(80);
        assertEquals("item.otherworld.town_portal_scroll.teleport_bed", lastBar(p));
        assertArrayEquals(new double[] {-300.5, 64, 40.5}, new double[] {p.m_20185_(), p.m_20186_(), p.m_20189_()});
        // An 80-tick channel completes: one scroll is spent and the bed message is shown.
        assertEquals(2, p.m_21205_().m_41613_());
        assertEquals(12000 - 1, p.m_36335_().getRemaining(scroll)); // set at the end of the channel, counted once that tick

        level.m_46597_(bed, Blocks.f_50016_.m_49966_()); // bed gone: world spawn
        p.m_36335_().removeCooldown(scroll);
        p.useItem(InteractionHand.MAIN_HAND);
        tick(80);
        assertEquals("item.otherworld.town_portal_scroll.teleport_world_spawn", lastBar(p));
        // Without a bed, the destination is the world spawn at (0.5, 64.1, 0.5).
        assertArrayEquals(new double[] {0.5, 64.1, 0.5}, new double[] {p.m_20185_(), p.m_20186_(), p.m_20189_()}, 1e-9);
        assertEquals(1, p.m_21205_().m_41613_());
    }

    @Test
    void compassFindsTheStrongholdAndHandsItToTheNeedle() {
        place("integrated_stronghold:stronghold", 8000, 8000);
        while (level.m_46467_() < 200) tick(1); // the first search waits 200 ticks from game time 0
        ServerPlayer p = holding("Voidseeker", ItemRegistry.VOID_COMPASS.get(), 1, 8100, 8100);
        ItemStack compass = p.m_21205_();
        p.useItem(InteractionHand.MAIN_HAND);
        CompoundTag tag = compass.m_41783_();
        // The stored target keeps the start's x and z with y 0, not the structure's height.
        assertEquals(new BlockPos(8000, 0, 8000), NbtUtils.m_129239_(tag.m_128469_(VoidCompassItem.TAG_TARGET_POS)));
        assertEquals("minecraft:overworld", tag.m_128461_(VoidCompassItem.TAG_TARGET_DIMENSION));
        p.useItem(InteractionHand.MAIN_HAND);
        // A second use straight after the search is refused with the cooldown message.
        assertEquals("item.otherworld.void_compass.cooldown", lastBar(p));

        tick(1);
        // One tick later the target position and dimension also appear under the LodestonePos and
        // LodestoneDimension keys.
        assertEquals(tag.m_128469_(VoidCompassItem.TAG_TARGET_POS), tag.m_128469_("LodestonePos"));
        assertEquals("minecraft:overworld", tag.m_128461_("LodestoneDimension"));

        // The needle as the client's item model reads it: 0 ahead, 0.25 right, 0.5 behind, 0.75 left.
        ItemPropertyFunction needle = ItemProperties.getProperty(compass.m_41720_(), new ResourceLocation("angle"));
        ClientLevel client = new ClientLevel(Level.f_46428_);
        // From (8100, 8100) the stronghold at (8000, 8000) lies to the north-west, and yaw 135
        // faces it.
        p.m_146922_(135.0F); // facing north-west, at the stronghold
        assertEquals(0.0, Math.sin(Math.PI * needle.call(compass, client, p, 0)), 1e-5); // 0 or 1: straight ahead
        p.m_146922_(225.0F); // a quarter turn right of it
        // Turning 90 degrees right, from 135 to 225, puts the target on the left, so the needle
        // reads 0.75.
        assertEquals(0.75, needle.call(compass, client, p, 0), 1e-5);
        p.m_146922_(315.0F);
        // At 315 degrees the player has turned 180 from the target, so it is behind and the needle
        // reads 0.5.
        assertEquals(0.5, needle.call(compass, client, p, 0), 1e-5);
        assertNotEquals(0.5, needle.call(new ItemStack(compass.m_41720_()), client, p, 0), 0.01); // no target: not pointing
    }

    @Test
    void mirrorSummonsTheArmedDoppelgangerOnlyInTheNexus() {
        ServerPlayer p = holding("Narcissus", ItemRegistry.OBSIDIAN_MIRROR.get(), 1, 0, 0);
        ItemStack sword = new ItemStack(new SwordItem(new Item.Properties()));
        // The sword sits in inventory slot 1, not in the hand, yet the doppelganger is given a
        // copy of it.
        p.m_150109_().m_6836_(1, sword);
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals("item.otherworld.obsidian_mirror.wrong_dimension", lastBar(p));
        assertFalse(p.m_21205_().m_41619_());

        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        p.m_8999_(nexus, 300, 70, 300, 0.0F, 0.0F); // facing +Z
        p.useItem(InteractionHand.MAIN_HAND);
        DarkDoppelgangerEntity copy = (DarkDoppelgangerEntity) nexus.entities().stream()
                .filter(e -> e instanceof DarkDoppelgangerEntity).findFirst().orElseThrow();
        // The doppelganger appears 4 blocks ahead of the player on z (300 to 304), is named after
        // the player, and holds a separate stack of the same sword item. The mirror is used up.
        assertArrayEquals(new double[] {300, 70, 304}, new double[] {copy.m_20185_(), copy.m_20186_(), copy.m_20189_()}, 1e-9);
        assertEquals("Narcissus", copy.m_7755_().getString());
        assertSame(sword.m_41720_(), copy.getItemBySlot(EquipmentSlot.MAINHAND).m_41720_());
        assertNotSame(sword, copy.getItemBySlot(EquipmentSlot.MAINHAND));
        assertTrue(p.m_21205_().m_41619_());
    }

    @Test
    void eachEyeFliesToTheNearestStructureOfItsOwnTagAndIsSpent() {
        List<String> ids = List.of("aether:gold_dungeon", "aether:silver_dungeon", "lost_aether_content:platinum_dungeon",
                "aether:bronze_dungeon", "aquamirae:ship");
        List<RegistryObject<Item>> eyes = List.of(ItemRegistry.EYE_OF_GOLD, ItemRegistry.EYE_OF_SILVER,
                ItemRegistry.EYE_OF_PLATINUM, ItemRegistry.EYE_OF_SENTRY, ItemRegistry.EYE_OF_PIRATES);
        // Structures go at x -4640, -4480, -4320, -4160 and -4000 on z -4800, in that order. Each
        // eye must skip the nearer ones of other tags: the Eye of Sentry (i = 3) targets -4160 +
        // 0.5 = -4159.5 and ignores the three closer structures.
        for (int i = 0; i < 5; i++) place(ids.get(i), -4800 + 160 * (i + 1), -4800);
        ServerPlayer p = host.join("Seer");
        p.m_6034_(-4800, 64, -4800);
        for (int i = 0; i < 5; i++) {
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(eyes.get(i).get(), 2));
            p.useItem(InteractionHand.MAIN_HAND);
            // The newest entity in the overworld is taken to be the eye just thrown.
            Eye_Of_Dungeon_Entity eye = (Eye_Of_Dungeon_Entity) level.entities().get(level.entities().size() - 1);
            assertEquals(-4800 + 160 * (i + 1) + 0.5, eye.getTarget().f_82479_, ids.get(i));
            // Each throw uses up one of the two eyes.
            assertEquals(1, p.m_21205_().m_41613_());
        }

        ServerLevel nether = host.server.m_129880_(Level.f_46429_);
        p.m_8999_(nether, 0, 64, 0, 0.0F, 0.0F);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ItemRegistry.EYE_OF_GOLD.get(), 2));
        // In the Nether no eye is spawned and the stack keeps both eyes.
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals(2, p.m_21205_().m_41613_());
        assertTrue(nether.entities().stream().noneMatch(e -> e instanceof Eye_Of_Dungeon_Entity));
    }

    @Test
    void journalOpensItsPagesOnTheClientAndCountsTheUse() {
        // A client-side level makes the use run the client path, which opens the book screen.
        Level client = new Level(Level.f_46428_, true);
        LocalPlayer p = new LocalPlayer(client, "Reader");
        ItemStack journal = new ItemStack(ItemRegistry.LICH_MISSIVE.get());
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Page one\"}"));
        journal.m_41784_().m_128365_("pages", pages);
        p.m_21008_(InteractionHand.MAIN_HAND, journal);
        journal.m_41682_(client, p, InteractionHand.MAIN_HAND);
        CustomBookViewScreen screen = assertInstanceOf(CustomBookViewScreen.class, Minecraft.m_91087_().screen);
        // The screen holds the page strings from the pages tag unchanged, and the item's use stat
        // rises to 1.
        assertEquals(List.of("{\"text\":\"Page one\"}"), screen.bookAccess().pages());
        assertEquals(1, p.getStat(Stats.f_12982_.m_12902_(journal.m_41720_())));
    }
}
