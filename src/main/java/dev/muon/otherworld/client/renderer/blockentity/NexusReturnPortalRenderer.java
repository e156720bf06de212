/*
 * Draws the Nexus return portal block entity by reusing the End portal renderer's drawing logic.
 * It swaps in a custom cloudy render type and fixes two protected float hooks to constants, so the
 * parent's cube drawing uses these values instead of its own.
 */
package dev.muon.otherworld.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.muon.otherworld.block.entity.NexusReturnPortalBlockEntity;
import dev.muon.otherworld.client.CustomRenderTypes;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.TheEndPortalRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NexusReturnPortalRenderer extends TheEndPortalRenderer<NexusReturnPortalBlockEntity> {

    public NexusReturnPortalRenderer(BlockEntityRendererProvider.Context pContext) {
        super(pContext);
    }

    @Override
    protected float m_142491_() {
        // Returns a constant 1.0f whatever the block entity's state, so every return portal gets
        // the same value from this hook.
        return 1.0f; 
    }

    @Override
    protected float m_142489_() {
        // Returns a constant 0f, likewise ignoring any per-block state.
        return 0f; 
    }

    @Override
    protected RenderType m_142330_() {
        // The parent draws the portal faces with this render type, so changing it changes the look
        // without touching the geometry.
        return CustomRenderTypes.nexusReturnPortalCloudy();
    }

    @Override
    public void m_6922_(NexusReturnPortalBlockEntity pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
        // Delegates unchanged to the parent render pass, which calls the overridden hooks above.
        super.m_6922_(pBlockEntity, pPartialTick, pPoseStack, pBuffer, pPackedLight, pPackedOverlay);
    }
}
