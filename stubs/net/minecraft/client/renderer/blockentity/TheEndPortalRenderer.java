// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;
import org.joml.Matrix4f;

/** Records each portal it draws: the render type and the heights of the top and bottom faces. */
public class TheEndPortalRenderer<T extends TheEndPortalBlockEntity> implements BlockEntityRenderer<T> {
    public record Drawn(TheEndPortalBlockEntity blockEntity, RenderType renderType, float top, float bottom, Matrix4f pose) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public TheEndPortalRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        drawn.add(new Drawn(blockEntity, m_142330_(), m_142491_(), m_142489_(), poseStack.pose()));
    }

    /** Height of the top face within the block (the portal block is 12 pixels tall). */
    protected float m_142491_() { return 0.75F; }

    /** Height of the bottom face within the block. */
    protected float m_142489_() { return 0.375F; }

    protected RenderType m_142330_() { return RenderType.m_173239_(); }
}
