/*
 * Draws the altar block entity's item floating above the block, turned toward the camera and
 * scaled down. While the entity reports a pre-ritual shake or normal processing, the item rises
 * and shakes more strongly as that phase's countdown nears zero. Progress comes from that phase's
 * timer and duration. The pose stack is pushed and popped around the item draw, so the shared
 * stack is left as it was found.
 */
package dev.muon.otherworld.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class NexusAltarRenderer implements BlockEntityRenderer<NexusAltarBlockEntity> {

    private final ItemRenderer itemRenderer;
    /**
     * An unseeded random shared across calls, so the shake changes every frame.
     */
    private final Random random = new Random();

    /**
     * Shake limits: offsets in units taken after the 0.6 scale, rotations in degrees.
     */
    private static final float MAX_SHAKE_TRANSLATION = 0.08f;
    private static final float MAX_SHAKE_ROTATION_X = 15.0f;
    private static final float MAX_SHAKE_ROTATION_Y_JITTER = 25.0f;
    private static final float MAX_SHAKE_ROTATION_Z = 15.0f;

    /**
     * Maximum rise at full progress, also in scaled units.
     */
    private static final float RITUAL_CONTINUOUS_ASCENT_MAX_HEIGHT = 0.5F;

    public NexusAltarRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }

    @Override
    public void m_6922_(NexusAltarBlockEntity pBlockEntity, float pPartialTick, PoseStack pPoseStack,
                       MultiBufferSource pBufferSource, int pPackedLight, int pPackedOverlay) {

        ItemStack stackToRender = pBlockEntity.getItemToProcess();
        Level level = pBlockEntity.m_58904_();

        // Nothing is drawn when there is no level or the stack is empty.
        if (level == null || stackToRender.m_41619_()) {
            return;
        }

        pPoseStack.m_85836_();

        // Center of the block, 1.15 above its base.
        pPoseStack.m_85837_(0.5, 1.15, 0.5);

        // Billboard the item towards the camera
        float cameraYRot = Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
        pPoseStack.m_252781_(Axis.f_252436_.m_252977_(180F - cameraYRot));

        float scale = 0.6f;
        pPoseStack.m_85841_(scale, scale, scale);

        // When both flags are set, the ritual shake wins and its timer and duration are used.
        boolean hasRitualStarted = pBlockEntity.isPreGrandRitualShake();
        boolean hasRegularRecipeStarted = pBlockEntity.isProcessing();

        
        if (hasRitualStarted || hasRegularRecipeStarted) {
            int timer = hasRitualStarted ? pBlockEntity.getPreGrandRitualTimer() : pBlockEntity.getProcessingTimer();
            int totalDuration;

            if (hasRitualStarted) {
                totalDuration = NexusAltarBlockEntity.getPreRitualShakeDuration();
            } else {

                totalDuration = NexusAltarBlockEntity.getTransformationDuration();
            }

            // A duration of zero falls back to 200, which avoids dividing by zero.
            if (totalDuration == 0) totalDuration = 200;

            // The timer counts down, so progress rises from 0 to 1, and partialTick smooths it
            // between ticks; timer 50, partial 0.5 and duration 200 give 1 - 49.5 / 200 = 0.7525.
            float overallProgress = 1.0f - ((timer - pPartialTick) / (float) totalDuration);
            overallProgress = Mth.m_14036_(overallProgress, 0.0f, 1.0f);

            // Squaring keeps the shake weak early and strong near the end (0.7525 becomes 0.566),
            // while the rise stays linear (0.376 at that point).
            float easedProgress = overallProgress * overallProgress;

            float currentAscent = overallProgress * RITUAL_CONTINUOUS_ASCENT_MAX_HEIGHT;
            pPoseStack.m_252880_(0, currentAscent, 0);

            float translationIntensity = easedProgress * MAX_SHAKE_TRANSLATION;
            float rotationIntensity = easedProgress;

            float shakeX = (random.nextFloat() - 0.5f) * 2.0f * translationIntensity;
            // Vertical jitter is limited to 30 percent of the horizontal offset.
            float shakeY = (random.nextFloat() - 0.5f) * 2.0f * translationIntensity * 0.3f;
            float shakeZ = (random.nextFloat() - 0.5f) * 2.0f * translationIntensity;
            pPoseStack.m_252880_(shakeX, shakeY, shakeZ);

            float rotX = (random.nextFloat() - 0.5f) * 2.0f * rotationIntensity * MAX_SHAKE_ROTATION_X;
            float rotY = (random.nextFloat() - 0.5f) * 2.0f * rotationIntensity * MAX_SHAKE_ROTATION_Y_JITTER;
            float rotZ = (random.nextFloat() - 0.5f) * 2.0f * rotationIntensity * MAX_SHAKE_ROTATION_Z;
            // Rotations are applied about X, then Y, then Z, each random in either direction up to
            // its maximum times the eased progress.
            pPoseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
            pPoseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
            pPoseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        }

        this.itemRenderer.m_269128_(
                stackToRender,
                ItemDisplayContext.GROUND,
                pPackedLight,
                pPackedOverlay,
                pPoseStack,
                pBufferSource,
                level,
                (int) pBlockEntity.m_58899_().m_121878_()
        );

        // Pops the pose pushed above, so the translations, rotations and scale do not leak into
        // later renders.
        pPoseStack.m_85849_();
    }
}
