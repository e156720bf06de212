/*
 * Tests quest items. Hearts dropped by dragons a player kills carry the boolean tag
 * otherworld:is_quest_item and show the quest tooltip line, while a fresh heart shows neither. On
 * death, tagged stacks and some story items pass to the respawned player and everything else drops
 * where the player died. Under keepInventory, the pass-over must not double anything.
 */
package dev.muon.otherworld.event;

import static org.junit.jupiter.api.Assertions.*;

import dev.muon.otherworld.item.ItemRegistry;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.host.ExampleHost;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class StoryDropsQuestItemTest {
    static final ExampleHost host = ExampleHost.start();
    static final ServerLevel level = host.server.m_129783_();

    static boolean hasQuestLine(ItemStack stack, ServerPlayer player) {
        // A stack counts as marked when one of its tooltip lines reads exactly
        // tooltip.otherworld.quest_item.
        return stack.getTooltipLines(player, TooltipFlag.NORMAL).stream().map(Component::getString)
                .anyMatch("tooltip.otherworld.quest_item"::equals);
    }

    static ItemStack heart(String kind) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("iceandfire", kind + "_dragon_heart")));
    }

    @Test
    void heartsOfSlainDragonsAreTaggedQuestItemsAndSaySo() {
        ServerPlayer player = host.join("Dragonslayer");
        int x = 0;
        for (String kind : List.of("fire", "ice", "lightning")) {
            LivingEntity dragon = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("iceandfire", kind + "_dragon"))
                    .m_262496_(level, new BlockPos(x += 10, 64, 0), MobSpawnType.EVENT);
            dragon.m_6469_(new DamageSource(DamageTypes.PLAYER_ATTACK, player), 1.0E6F);
            ItemStack heart = level.entities().stream().filter(e -> e instanceof ItemEntity && e.m_20185_() == dragon.m_20185_())
                    .map(e -> ((ItemEntity) e).m_32055_()).findFirst().orElseThrow();
            assertEquals(new ResourceLocation("iceandfire", kind + "_dragon_heart"), ForgeRegistries.ITEMS.getKey(heart.m_41720_()));
            // The kind is passed as the failure message, so a failure names the dragon whose heart
            // lacked the mark.
            assertTrue(heart.m_41783_().m_128471_("otherworld:is_quest_item"), kind);
            assertTrue(hasQuestLine(heart, player), kind);
        }
        // a heart that came from no dragon kill is no quest item
        assertFalse(hasQuestLine(heart("fire"), player));
    }

    @Test
    void questItemsPassToTheRespawnedPlayerWhileTheRestDrops() {
        ServerPlayer player = host.join("Pilgrim");
        player.m_6034_(7, 64, 9);
        Inventory inv = player.m_150109_();
        // Only the ice heart gets the tag. The fire heart stays untagged, so it must drop like
        // ordinary loot.
        ItemStack heart = heart("ice"), plainHeart = heart("fire");
        heart.m_41784_().m_128379_("otherworld:is_quest_item", true);
        inv.m_6836_(0, plainHeart);
        inv.m_6836_(1, new ItemStack(ItemRegistry.CHALLENGE_ORB.get()));
        inv.m_6836_(2, new ItemStack(ItemRegistry.TOWN_PORTAL_SCROLL.get(), 5));
        inv.m_6836_(5, new ItemStack(ItemRegistry.NECKLACE_OF_SORROW.get()));
        inv.m_6836_(8, new ItemStack(ItemRegistry.NEXUS_BOOK.get()));
        inv.m_6836_(36, heart); // armor slot

        player.m_6469_(new DamageSource(DamageTypes.GENERIC), 1.0E6F);
        ServerPlayer respawned = host.respawn(player);

        Inventory now = respawned.m_150109_();
        // The respawned inventory holds exactly three non-empty slots: the necklace, the book and
        // the tagged heart. The heart moves even from slot 36.
        assertEquals(1, now.countItem(ItemRegistry.NECKLACE_OF_SORROW.get()));
        assertEquals(1, now.countItem(ItemRegistry.NEXUS_BOOK.get()));
        assertEquals(1, now.countItem(heart.m_41720_()));
        assertEquals(3, java.util.stream.IntStream.range(0, now.m_6643_()).filter(i -> !now.m_8020_(i).m_41619_()).count());
        // Every slot of the dead player's inventory must be empty, so no carried item exists
        // twice.
        for (int i = 0; i < inv.m_6643_(); i++) assertTrue(inv.m_8020_(i).m_41619_(), "old slot " + i);
        // Drops are found at the death spot, x 7 and z 9, and described as "path xcount". They are
        // sorted so their order is fixed.
        List<String> dropped = level.entities().stream().filter(e -> e instanceof ItemEntity && e.m_20185_() == 7 && e.m_20189_() == 9)
                .map(e -> ((ItemEntity) e).m_32055_()).map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_() + " x" + s.m_41613_()).sorted().toList();
        // The orb, the untagged heart and all five scrolls drop, even though those items come from
        // this mod.
        assertEquals(List.of("challenge_orb x1", "fire_dragon_heart x1", "town_portal_scroll x5"), dropped);

        // With keepInventory the respawned player holds the inventory already: no quest item doubles.
        host.server.m_129900_().m_46170_(GameRules.f_46133_).m_46246_(true, host.server);
        respawned.m_6469_(new DamageSource(DamageTypes.GENERIC), 1.0E6F);
        Inventory kept = host.respawn(respawned).m_150109_();
        host.server.m_129900_().m_46170_(GameRules.f_46133_).m_46246_(false, host.server);
        assertEquals(1, kept.countItem(ItemRegistry.NECKLACE_OF_SORROW.get()));
        assertEquals(1, kept.countItem(heart.m_41720_()));
    }
}
