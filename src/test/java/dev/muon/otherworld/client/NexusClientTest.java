/*
 * Checks the client-side wiring of the Nexus: its dimension sky effects, the altar renderer, and
 * how the two portal blocks draw. The effects id is read from the dimension type JSON on the
 * classpath and looked up in the host's registered dimension effects. draw places a portal block
 * in the Nexus on the server, builds the renderer registered for the resulting block entity's
 * type, renders it once and returns the first recorded draw call.
 */
package dev.muon.otherworld.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.block.entity.BlockEntityRegistry;
import dev.muon.otherworld.client.renderer.block.NexusAltarRenderer;
import dev.muon.otherworld.dimension.DimensionRegistry;

import java.io.InputStreamReader;
import java.util.function.Supplier;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.TheEndPortalRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class NexusClientTest {
    /**
     * Each test instance starts its own host when it is constructed.
     */
    final ExampleHost host = ExampleHost.start();

    @SuppressWarnings({"unchecked", "rawtypes"})
    TheEndPortalRenderer.Drawn draw(Supplier<Block> block, BlockPos pos) {
        ServerLevel nexus = host.server.m_129880_(DimensionRegistry.ELEMENTAL_NEXUS);
        nexus.m_46597_(pos, block.get().m_49966_());
        BlockEntity be = nexus.m_7702_(pos);
        BlockEntityRenderer renderer = host.blockEntityRenderers.get(be.m_58903_()).create(new BlockEntityRendererProvider.Context());
        // The render uses partial tick 0.5, packed light 0xF000F0 and an empty anonymous buffer
        // source.
        renderer.m_6922_(be, 0.5F, new PoseStack(), new MultiBufferSource() {}, 0xF000F0, 0);
        return ((TheEndPortalRenderer<?>) renderer).drawn.get(0);
    }

    @Test
    void theClientRegistersTheNexusSkyAndTheRenderersAndThePortalsDraw() throws Exception {
        String effects;
        // The effects id is taken from the data file rather than from a constant, so the test
        // fails if the JSON and the registered effects drift apart.
        try (var in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("data/otherworld/dimension_type/elemental_nexus.json"))) {
            effects = JsonParser.parseReader(in).getAsJsonObject().get("effects").getAsString();
        }
        assertInstanceOf(ElementalNexusEffects.class, host.dimensionEffects.get(new ResourceLocation(effects)));
        assertInstanceOf(NexusAltarRenderer.class,
                host.blockEntityRenderers.get(BlockEntityRegistry.NEXUS_ALTAR_BE.get()).create(new BlockEntityRendererProvider.Context()));

        TheEndPortalRenderer.Drawn back = draw(BlockRegistry.NEXUS_RETURN_PORTAL, new BlockPos(10, 80, 10));
        // The return portal must use the cloudy render type and span its block from bottom 0 to
        // top 1.
        assertSame(CustomRenderTypes.nexusReturnPortalCloudy(), back.renderType());
        assertEquals(1.0F, back.top());
        assertEquals(0.0F, back.bottom());
        // For the exit portal only the render type is checked.
        RenderType exit = draw(BlockRegistry.NEXUS_EXIT_PORTAL, new BlockPos(12, 80, 10)).renderType();
        assertSame(CustomRenderTypes.nexusExitPortalVoid(), exit);
    }
}
