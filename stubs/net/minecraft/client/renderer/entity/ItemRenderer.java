// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

/** Records every stack it is asked to render, with the transform it was rendered under. */
public class ItemRenderer {
    public record Rendered(ItemStack stack, ItemDisplayContext context, int light, int overlay, Matrix4f pose, Level level, int seed) {}

    public final List<Rendered> rendered = new ArrayList<>();

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        rendered.add(new Rendered(stack.m_41777_(), context, light, overlay, poseStack.pose(), level, seed));
    }
}
