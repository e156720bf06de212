// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.server.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * The server's player: its server, connection (sent packets recorded), advancements and respawn
 * point. useItem and useItemOn do what the server does when the client right-clicks.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        f_8924_ = level.m_7654_();
    }

    public PlayerAdvancements m_8960_() { return advancements; }
    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public MinecraftServer m_20194_() { return f_8924_; }

    // respawn point
    public BlockPos m_8961_() { return respawnPosition; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }
    public float m_8962_() { return respawnAngle; }
    public boolean m_8964_() { return respawnForced; }
    /** setRespawnPosition; a null position clears it (back to the overworld spawn) */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnPosition = pos;
        respawnDimension = pos == null ? Level.f_46428_ : dimension;
        respawnAngle = pos == null ? 0.0F : angle;
        respawnForced = pos != null && forced;
    }

    /**
     * findRespawnPositionAndUseSpawnBlock: where a player respawning at pos stands, if the block
     * there still allows it; a used anchor loses a charge unless keepCharge.
     */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepCharge) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        if (block instanceof RespawnAnchorBlock && (forced || state.m_61143_(RespawnAnchorBlock.f_55833_) > 0) && RespawnAnchorBlock.m_55850_(level)) {
            Optional<Vec3> spot = RespawnAnchorBlock.m_55839_(EntityType.f_20532_, level, pos);
            int charge = state.m_61143_(RespawnAnchorBlock.f_55833_);
            if (!forced && !keepCharge && spot.isPresent() && charge > 0) level.m_7731_(pos, state.m_61124_(RespawnAnchorBlock.f_55833_, charge - 1), 3);
            return spot;
        }
        if (block instanceof BedBlock && BedBlock.m_49488_(level)) {
            return BedBlock.m_260958_(EntityType.f_20532_, level, pos, state.m_61143_(BedBlock.f_54117_), angle);
        }
        if (!forced) return Optional.empty();
        BlockState above = level.m_8055_(pos.m_7494_());
        if (block.m_48673_(state) && above.m_60734_().m_48673_(above)) {
            return Optional.of(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5));
        }
        return Optional.empty();
    }

    /** teleportTo another (or the same) level */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveToLevel(level);
        moveTo(x, y, z, yRot, xRot);
    }

    /** Right-click in the air: no effect while the item cools down; the hand gets the result stack. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().isOnCooldown(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(m_9236_(), this, hand);
        ItemStack after = result.getObject();
        if (after != stack) m_21008_(hand, after);
        if (m_21120_(hand).m_41619_()) m_21008_(hand, ItemStack.f_41583_);
        return result.getResult();
    }

    /** Right-click on a block: RightClickBlock event, then the block's use, then the item's useOn. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit))) return InteractionResult.PASS;
        BlockState state = m_9236_().m_8055_(pos);
        InteractionResult r = state.m_60734_().m_6227_(state, m_9236_(), pos, this, hand, hit);
        if (r.consumesAction()) return r;
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().isOnCooldown(stack.m_41720_())) return InteractionResult.PASS;
        r = stack.useOn(new UseOnContext(this, hand, hit));
        if (stack.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
        return r;
    }

    /** Breaking a block (no loot tables here): the block's playerWillDestroy, then the block is removed. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        state.m_60734_().m_5707_(m_9236_(), pos, state, this);
        return m_9236_().m_7471_(pos, false);
    }
}
