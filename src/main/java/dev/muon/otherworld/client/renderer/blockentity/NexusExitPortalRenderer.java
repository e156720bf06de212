/*
 * Client-only block entity renderer for the exit portal that reuses the vanilla end-portal
 * renderer and overrides three of its hooks: two return fixed floats and one returns a custom
 * render type.
 */
package dev.muon.otherworld.client.renderer.blockentity;

import dev.muon.otherworld.block.entity.NexusExitPortalBlockEntity;
import dev.muon.otherworld.client.CustomRenderTypes;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.TheEndPortalRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only renderer that draws the exit portal through the end-portal rendering path with the
 * void render type.
 */
@OnlyIn(Dist.CLIENT)
public class NexusExitPortalRenderer extends TheEndPortalRenderer<NexusExitPortalBlockEntity> {

    public NexusExitPortalRenderer(BlockEntityRendererProvider.Context pContext) {
        super(pContext);
    }

    /**
     * Fixed values 1.0 here and 0 below replace the floats the base renderer would otherwise use.
     */
    @Override
    protected float m_142491_() {
        return 1.0f;
    }

    @Override
    protected float m_142489_() {
        return 0f;
    }

    @Override
    protected RenderType m_142330_() {
        return CustomRenderTypes.nexusExitPortalVoid();
    }
}
