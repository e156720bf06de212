/*
 * Implements a scroll that the player channels for CHANNEL_TICKS and that, when the channel
 * completes, teleports a server player to their stored respawn block or, failing that, to the
 * overworld spawn point. Starting use begins the channel, and each m_5929_ call shows the seconds
 * left. m_5551_ reports an interruption without spending the scroll. m_5922_ performs the
 * teleport, plays a sound at the departure point, sets a COOLDOWN_TICKS cooldown and removes one
 * scroll unless the ability flag checked there is set. findRespawnLocation turns the stored
 * respawn block into a standing position, or returns empty when there is none.
 */
package dev.muon.otherworld.item;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class TownPortalScrollItem extends Item {
    private static final int CHANNEL_TICKS = 80; // 4 seconds
    private static final int COOLDOWN_TICKS = 12000; // 600 seconds (10 minutes)
    
    public TownPortalScrollItem(Properties properties) {
        super(properties);
    }
    
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // Use bow animation for channeling effect
        return UseAnim.BOW;
    }
    
    @Override
    public int m_8105_(ItemStack stack) {
        // 4 seconds max use time
        return CHANNEL_TICKS;
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.otherworld.town_portal_scroll.tooltip").m_130940_(ChatFormatting.GRAY));
        // The cast time is a literal string and is not derived from CHANNEL_TICKS, so changing the
        // channel length means changing this text as well.
        tooltip.add(Component.m_237113_("Cast Time: 4.0s").m_130940_(ChatFormatting.GREEN));
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        
        // Start channeling
        player.m_6672_(hand);
        
        return InteractionResultHolder.m_19096_(itemStack);
    }
    
    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        // Messages are sent only for a ServerPlayer and only when the level's f_46443_ flag is
        // false; m_5551_ uses the same guard.
        if (livingEntity instanceof ServerPlayer player && !level.f_46443_) {
            // Calculate seconds remaining
            double remainingSeconds = remainingUseDuration / 20.0;
            // Ticks are converted at 20 per second and shown to one decimal, so 30 remaining ticks
            // gives 1.5 and the message "Channeling: 1.5s".
            String formattedTime = String.format("%.1f", remainingSeconds);
            player.m_5661_(Component.m_237113_("Channeling: " + formattedTime + "s"), true);
        }
    }
    
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Channeling was interrupted - don't consume the scroll
        if (entity instanceof ServerPlayer player && !level.f_46443_) {
            player.m_5661_(Component.m_237115_("item.otherworld.town_portal_scroll.interrupted").m_130940_(ChatFormatting.RED), true);
        }
    }
    
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            // The level and position are captured before any teleport, because m_8999_ moves the
            // player and the sound below must use the starting point.
            ServerLevel serverLevel = player.m_284548_();
            Vec3 origin = player.m_20182_();
            
            // Try to find bed or respawn anchor spawn point
            BlockPos respawnPos = player.m_8961_();
            // Looks up the level for the stored respawn dimension on the server; if it or the
            // respawn position is null, the bed/anchor branch is skipped.
            ServerLevel respawnLevel = player.f_8924_.m_129880_(player.m_8963_());
            
            boolean teleported = false;
            Component resultMessage = null;
            
            if (respawnLevel != null && respawnPos != null) {
                // Resolve the actual standing position at the respawn point
                Optional<Vec3> respawnLocation = this.findRespawnLocation(
                    respawnLevel,
                    respawnPos,
                    player.m_8962_(), // yaw
                    player.m_8964_()  // spawn forced
                );
                
                // An empty result means the block no longer offers a valid spot, such as an anchor
                // with zero charge when the spawn isn't forced, and teleported stays false.
                if (respawnLocation.isPresent()) {
                    Vec3 pos = respawnLocation.get();
                    player.m_8999_(respawnLevel, pos.f_82479_, pos.f_82480_, pos.f_82481_, 
                            player.m_146908_(), player.m_146909_());
                    teleported = true;
                    resultMessage = Component.m_237115_("item.otherworld.town_portal_scroll.teleport_bed").m_130940_(ChatFormatting.GREEN);
                }
            }
            
            // Reached when there is no respawn data or findRespawnLocation returned empty, so
            // resultMessage is set on every path before it is sent.
            if (!teleported) {
                // Teleport to world spawn
                ServerLevel overworld = player.f_8924_.m_129783_();
                BlockPos worldSpawn = overworld.m_220360_();
                // Centers the player on the spawn block and lifts them slightly: a spawn at (10,
                // 64, -3) lands the player at (10.5, 64.1, -2.5).
                player.m_8999_(overworld, worldSpawn.m_123341_() + 0.5, 
                        worldSpawn.m_123342_() + 0.1, worldSpawn.m_123343_() + 0.5, 
                        player.m_146908_(), player.m_146909_());
                resultMessage = Component.m_237115_("item.otherworld.town_portal_scroll.teleport_world_spawn").m_130940_(ChatFormatting.GREEN);
            }
            
            // Play teleport sound where the player left, in the original level
            serverLevel.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, 
                    SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.75F);
            
            // Apply cooldown
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            
            // Consume the scroll (if not in creative)
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            
            // Send message after all consumption/cooldown logic
            player.m_5661_(resultMessage, true);
            
            return stack;
        }
        
        // Entities other than ServerPlayer get the stack back untouched, with no teleport,
        // cooldown or consumption.
        return stack;
    }
    
    /**
     * Checks the block at the stored position in order. A respawn anchor is used when the spawn is
     * forced or its charge property is above zero, and m_55850_ also allows it for the level. A
     * bed is used when m_49488_ allows it. Otherwise a plain spot is tried, but only when the
     * spawn is forced.
     */
    private Optional<Vec3> findRespawnLocation(ServerLevel level, BlockPos pos, float angle, boolean forced) {
        BlockState blockstate = level.m_8055_(pos);
        Block block = blockstate.m_60734_();
        
        if (block instanceof RespawnAnchorBlock && (forced || blockstate.m_61143_(RespawnAnchorBlock.f_55833_) > 0) && RespawnAnchorBlock.m_55850_(level)) {
            return RespawnAnchorBlock.m_55839_(EntityType.f_20532_, level, pos);
        } else if (block instanceof BedBlock && BedBlock.m_49488_(level)) {
            // The bed's facing property and the stored angle are passed to the bed's own position
            // lookup, whose Optional result is returned as is.
            return BedBlock.m_260958_(EntityType.f_20532_, level, pos, blockstate.m_61143_(BedBlock.f_54117_), angle);
        } else if (forced) {
            boolean blockPassable = block.m_48673_(blockstate);
            BlockState aboveState = level.m_8055_(pos.m_7494_());
            boolean abovePassable = aboveState.m_60734_().m_48673_(aboveState);
            
            // Both the block and the one above must pass m_48673_; a forced spawn at (5, 70, 5)
            // then yields (5.5, 70.1, 5.5), and otherwise the method falls through to empty.
            if (blockPassable && abovePassable) {
                return Optional.of(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5));
            }
        }
        
        return Optional.empty();
    }
}
