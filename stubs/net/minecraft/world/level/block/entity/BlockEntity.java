// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;
    private int changes;
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        this.blockState = state;
    }

    public Level m_58904_() { return f_58857_; }
    /** setLevel */
    public void m_142339_(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    /** The level keeps the cached state current when the block's state changes. */
    public void setBlockStateRaw(BlockState state) { blockState = state; }
    public BlockEntityType<?> m_58903_() { return type; }

    /** load */
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    }
    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }
    /** saveWithFullMetadata: data plus id and position */
    public CompoundTag m_187480_() {
        CompoundTag tag = m_187481_();
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
    /** saveWithId */
    public CompoundTag m_187481_() {
        CompoundTag tag = m_187482_();
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(type);
        if (id == null) throw new IllegalStateException(getClass() + " is missing a mapping! This is a bug!");
        tag.m_128359_("id", id.toString());
        return tag;
    }
    /** saveWithoutMetadata */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** loadStatic: a block entity of the type named under "id", loaded from the tag; null when the type is unknown. */
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        BlockEntityType<?> type = id == null ? null : BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id);
        if (type == null) return null;
        BlockEntity be = type.m_155264_(pos, state);
        if (be != null) be.m_142466_(tag);
        return be;
    }

    /** getUpdateTag: what goes to clients with the chunk. */
    public CompoundTag m_5995_() { return new CompoundTag(); }
    /** Forge: a client receiving the update tag loads it. */
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
    /** getUpdatePacket */
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** setChanged: counted, so callers can see that data changed. */
    public void m_6596_() { changes++; }

    public boolean m_58901_() { return removed; }
    /** setRemoved */
    public void m_7651_() { removed = true; }
    /** clearRemoved */
    public void m_6339_() { removed = false; }

    /** Forge: data other mods keep on this block entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Forge: called when the block entity is added to a level. */
    public void onLoad() {}
}
