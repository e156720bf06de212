/*
 * Renders a Nexus altar block entity in a client level and checks where its held item is drawn.
 * The renderer comes from the provider registered for the altar's block entity type. Each draw is
 * read back from the item renderer's recorded list, whose last entry is the newest. Sync tags fed
 * through handleUpdateTag switch the altar between idle, processing and pre-grand-ritual shaking,
 * and each case states the height it expects.
 */
package dev.muon.otherworld.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.block.entity.BlockEntityRegistry;
import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.item.ItemRegistry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.host.ExampleHost;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class NexusAltarRendererTest {

    @Test
    @SuppressWarnings("unchecked")
    void heldItemFloatsAboveTheAltarAndRisesWhileARitualRuns() {
        ExampleHost host = ExampleHost.start();
        BlockEntityRenderer<NexusAltarBlockEntity> renderer = ((BlockEntityRendererProvider<NexusAltarBlockEntity>)
                host.blockEntityRenderers.get(BlockEntityRegistry.NEXUS_ALTAR_BE.get())).create(new BlockEntityRendererProvider.Context());
        Level client = new Level(DimensionRegistry.ELEMENTAL_NEXUS, true);
        client.m_7731_(BlockPos.f_121853_, BlockRegistry.NEXUS_ALTAR.get().m_49966_(), 3);
        NexusAltarBlockEntity altar = (NexusAltarBlockEntity) client.m_7702_(BlockPos.f_121853_);
        List<ItemRenderer.Rendered> drawn = Minecraft.m_91087_().m_91291_().rendered;
        PoseStack pose = new PoseStack();

        // An altar that has received no synced item draws nothing at all.
        renderer.m_6922_(altar, 0.0F, pose, null, 15, 0);
        assertTrue(drawn.isEmpty());
        // Each row is {flag key, timer key, timer value, expected y}. A timer of "0" also writes
        // the flag as false, so the first row expects the idle height 1.15. A processing timer of
        // 100 lifts the item to 1.30, and a shake timer of 40 lifts it to 1.39.
        for (String[] sync : new String[][] {{"IsProcessing", "ProcessingTimer", "0", "1.15"}, {"IsProcessing", "ProcessingTimer", "100", "1.30"},
                {"PreGrandRitualShake", "PreGrandRitualTimer", "40", "1.39"}}) {
            CompoundTag tag = new CompoundTag();
            // The stack is written into a fresh tag under ProcessingItem, the key the altar reads
            // its held item from when it syncs.
            tag.m_128365_("ProcessingItem", new ItemStack(ItemRegistry.FIRE_STONE.get()).m_41739_(new CompoundTag()));
            tag.m_128379_(sync[0], !sync[2].equals("0"));
            tag.m_128405_(sync[1], Integer.parseInt(sync[2]));
            altar.handleUpdateTag(tag);
            renderer.m_6922_(altar, 0.0F, pose, null, 15, 0);
            ItemRenderer.Rendered last = drawn.get(drawn.size() - 1);
            assertTrue(last.stack().m_150930_(ItemRegistry.FIRE_STONE.get()));
            Vector3f at = last.pose().transformPosition(new Vector3f());
            // The row itself is joined into the failure message, so a mismatch names the case that
            // failed.
            assertEquals(Float.parseFloat(sync[3]), at.y, 0.01F, String.join(" ", sync));
            assertEquals(0.5F, at.x, 0.035F); // the random shake moves it up to 0.08 * 0.8² * 0.6 ≈ 0.031 sideways
            // Depth must be 1 after every render, which means the renderer pops each pose it
            // pushes.
            assertEquals(1, pose.depth());
        }
    }
}
