// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A structure template as the game's template files hold it: size, a palette of states, blocks (with block-entity data), entities. */
public class StructureTemplate {
    public record BlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    private BlockPos size = BlockPos.f_121853_;
    private final List<BlockInfo> blocks = new ArrayList<>();
    private final List<CompoundTag> entities = new ArrayList<>();

    public List<BlockInfo> blocks() { return blocks; }
    public List<CompoundTag> entities() { return entities; }

    /** load: reads "size", the first palette ("palette" or "palettes"), "blocks" and "entities". */
    public void load(CompoundTag tag) {
        blocks.clear();
        entities.clear();
        ListTag s = tag.m_128437_("size", Tag.TAG_INT);
        size = new BlockPos(s.m_128763_(0), s.m_128763_(1), s.m_128763_(2));
        // Keeps only the first of several palettes; the game keeps them all and picks one at
        // random for each placement.
        ListTag paletteTag = tag.m_128441_("palettes")
                ? (ListTag) tag.m_128437_("palettes", Tag.TAG_LIST).get(0) : tag.m_128437_("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.m_128728_(i)));
        ListTag blockList = tag.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag b = blockList.m_128728_(i);
            ListTag p = b.m_128437_("pos", Tag.TAG_INT);
            int index = b.m_128451_("state");
            BlockState state = index >= 0 && index < palette.size() ? palette.get(index) : Blocks.f_50016_.m_49966_();
            blocks.add(new BlockInfo(new BlockPos(p.m_128763_(0), p.m_128763_(1), p.m_128763_(2)), state, b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
        ListTag entityList = tag.m_128437_("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entityList.size(); i++) entities.add(entityList.m_128728_(i));
    }

    private static BlockState readState(CompoundTag t) {
        ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("Name"));
        Block block = id == null ? null : BuiltInRegistries.f_256975_.get(id);
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = t.m_128469_("Properties");
        for (String key : props.m_128431_()) state = state.withValueByName(key, props.m_128461_(key));
        return state;
    }

    /** Where a template-relative position lands: mirrored, turned about the pivot, moved to the offset. */
    public static BlockPos transform(StructurePlaceSettings settings, BlockPos rel, BlockPos offset) {
        int x = rel.m_123341_(), z = rel.m_123343_();
        switch (settings.getMirror()) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> {}
        }
        int px = settings.getRotationPivot().m_123341_(), pz = settings.getRotationPivot().m_123343_();
        int dx = x - px, dz = z - pz;
        switch (settings.getRotation()) {
            case CLOCKWISE_90 -> { x = px - dz; z = pz + dx; }
            case CLOCKWISE_180 -> { x = px - dx; z = pz - dz; }
            case COUNTERCLOCKWISE_90 -> { x = px + dz; z = pz - dx; }
            default -> {}
        }
        return offset.m_7918_(x, rel.m_123342_(), z);
    }

    /** placeInWorld: sets every block (flags as given) and loads block-entity data into the new block entities; false for an empty template. */
    public boolean m_230328_(Level level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        // Entities are read by load but never spawned here; the game adds them unless the settings
        // ignore entities.
        for (BlockInfo info : blocks) {
            BlockPos at = transform(settings, info.pos(), offset);
            // Sets each state as stored; the game mirrors and rotates each state with the
            // settings, runs their processors and skips blocks outside their box.
            level.m_7731_(at, info.state(), flags);
            if (info.nbt() != null) {
                BlockEntity be = level.m_7702_(at);
                if (be != null) {
                    CompoundTag data = info.nbt().m_6426_();
                    data.m_128405_("x", at.m_123341_());
                    data.m_128405_("y", at.m_123342_());
                    data.m_128405_("z", at.m_123343_());
                    be.m_142466_(data);
                    be.m_6596_();
                }
            }
        }
        return true;
    }
}
