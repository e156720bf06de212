/*
 * Stops Ender Eyes from being thrown and turns completing a portal frame into a boss fight. In
 * use, the call is cut off before startUsingItem, so the player keeps the stack. In useOn, the
 * second setBlock call is wrapped. When it would place Blocks.f_50257_ on a server level, the
 * frame blocks are recorded, a legendary_monsters ancient_guardian is spawned, and the mob's
 * m_20148_ value plus the frame list go to PortalFrameState. A 3x3 area is then filled with
 * Blocks.f_50752_. A per-thread flag, cleared when useOn returns, blocks a second interception
 * within one call.
 */
package dev.muon.otherworld.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.muon.otherworld.world.saved_data.PortalFrameState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnderEyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;
import net.minecraft.world.level.block.state.pattern.BlockPattern;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderEyeItem.class)
public class EnderEyeItemMixin {

    @Unique
    private static final ResourceLocation MALEDICTUS_ID = ResourceLocation.fromNamespaceAndPath("legendary_monsters", "ancient_guardian");

    /**
     * The flag is per thread and starts false. It is set on entering an interception and cleared
     * on each early exit and on every normal return from useOn.
     */
    @Unique
    private static final ThreadLocal<Boolean> otherworld$isProcessingPortal = ThreadLocal.withInitial(() -> false);

    @Inject(method = "use", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;startUsingItem(Lnet/minecraft/world/InteractionHand;)V", shift = At.Shift.BEFORE), cancellable = true)
    private void otherworld$preventEyeThrowing(Level pLevel, Player pPlayer, InteractionHand pHand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        if (!pLevel.f_46443_) {
            pPlayer.m_213846_(Component.m_237113_("The eye doesn't seem to be drawn to anything...").m_130940_(ChatFormatting.RED));
        }
        
        // The return value is always set, so use ends here on both the client and the server. The
        // message is only sent where pLevel.f_46443_ is false.
        cir.setReturnValue(InteractionResultHolder.m_19100_(pPlayer.m_21120_(pHand)));
    }

    @WrapOperation(
            method = "useOn", 
            at = @At(
                    value = "INVOKE", 
                    target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z",
                    ordinal = 1
            )
    )
    private boolean otherworld$interceptPortalCreation(Level level, BlockPos pos, BlockState state, int flags, 
                                                      Operation<Boolean> original, 
                                                      @Local UseOnContext context,
                                                      @Local(ordinal = 0) BlockPattern.BlockPatternMatch patternMatch) {
        // Any other block state, or a non-server level, places the block as vanilla does.
        if (!(state.m_60713_(Blocks.f_50257_)) || !(level instanceof ServerLevel)) {
            return original.call(level, pos, state, flags);
        }
        
        // A nested wrapped call in the same useOn skips placement and reports false, so the
        // guardian and its stored frame are not created twice.
        if (otherworld$isProcessingPortal.get()) {
            return false;
        }
        otherworld$isProcessingPortal.set(true);
        
        // The frame is read before anything changes, so each stored state is the block as it was
        // when the pattern matched.
        List<PortalFrameState.FrameData> frameDataList = otherworld$extractFrameData(patternMatch);
        
        ServerLevel serverLevel = (ServerLevel) level;
        EntityType<?> maledictusType = ForgeRegistries.ENTITY_TYPES.getValue(MALEDICTUS_ID);
        
        // Without the modded entity type, the flag is reset and the vanilla placement goes ahead
        // unchanged.
        if (maledictusType == null) {
            otherworld$isProcessingPortal.set(false);
            return original.call(level, pos, state, flags);
        }
        
        // Example: if the match's m_61228_ position is (10, 64, 20), the guardian spawns at (9,
        // 65, 19). The fill below covers x 7–9 and z 17–19 at y 64.
        BlockPos spawnPos = patternMatch.m_61228_().m_7918_(-1, 1, -1);
        Mob maledictus = (Mob) maledictusType.m_262496_(serverLevel, spawnPos, MobSpawnType.EVENT);
        
        // A failed spawn falls back to vanilla placement, so no frame is recorded for a mob that
        // does not exist.
        if (maledictus == null) {
            otherworld$isProcessingPortal.set(false);
            return original.call(level, pos, state, flags);
        }

        // Set health to full
        maledictus.m_5634_(maledictus.m_21233_());

        // Store the portal frame state
        PortalFrameState.get(serverLevel).addPortal(maledictus.m_20148_(), frameDataList);
        
        // Corner of the 3x3 portal area inside the frame
        BlockPos portalAreaStart = patternMatch.m_61228_().m_7918_(-3, 0, -3);

        // Fill the 3x3 portal area
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                level.m_7731_(portalAreaStart.m_7918_(x, 0, z), Blocks.f_50752_.m_49966_(), 2);
            }
        }
        
        // The level event is played at the offset from the clicked position, and only after the
        // fill.
        level.m_6798_(1038, pos.m_7918_(-1, 0, -1), 0);

        // Returning false means the wrapped setBlock never runs, so the vanilla placement at that
        // position is skipped entirely.
        return false;
    }
    
    @Inject(method = "useOn", at = @At("RETURN"))
    private void otherworld$resetPortalFlag(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Also runs after the vanilla paths, so a later useOn on the same thread starts unguarded.
        otherworld$isProcessingPortal.set(false);
    }

    @Unique
    private List<PortalFrameState.FrameData> otherworld$extractFrameData(BlockPattern.BlockPatternMatch patternMatch) {
        List<PortalFrameState.FrameData> frameDataList = new ArrayList<>();
        
        // Visits every cell of the match once. Note that m_61229_ takes the palm, thumb and finger
        // offsets in that order, unlike the loop nesting.
        for (int palmOffset = 0; palmOffset < patternMatch.m_155970_(); palmOffset++) {
            for (int fingerOffset = 0; fingerOffset < patternMatch.m_155972_(); fingerOffset++) {
                for (int thumbOffset = 0; thumbOffset < patternMatch.m_155971_(); thumbOffset++) {

                    BlockInWorld blockInWorld = patternMatch.m_61229_(palmOffset, thumbOffset, fingerOffset);

                    // Only blocks matching Blocks.f_50258_ are kept, each with its position and
                    // full state. A match with none gives an empty list.
                    if (blockInWorld.m_61168_().m_60713_(Blocks.f_50258_)) {
                        frameDataList.add(new PortalFrameState.FrameData(blockInWorld.m_61176_(), blockInWorld.m_61168_()));
                    }
                }
            }
        }
        
        return frameDataList;
    }
}
