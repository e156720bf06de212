// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Carries a block entity's update tag (m_5995_) to the client. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    /**
     * Unlike the game's packet, no block entity type is carried, and an empty tag is kept rather
     * than turned into null.
     */
    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) { this.pos = pos; this.tag = tag; }

    public ClientboundBlockEntityDataPacket(FriendlyByteBuf buf) { this(buf.readBlockPos(), buf.readNbt()); }

    /** create(BlockEntity): position plus the entity's update tag. */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) { return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_5995_()); }

    public BlockPos getPos() { return pos; }
    public CompoundTag getTag() { return tag; }

    @Override public void write(FriendlyByteBuf buf) { buf.writeBlockPos(pos); buf.writeNbt(tag); }
    @Override public void handle(ClientGamePacketListener listener) { listener.handleBlockEntityData(this); }
    @Override public String toString() { return "ClientboundBlockEntityDataPacket{" + pos + ", " + tag + "}"; }
}
