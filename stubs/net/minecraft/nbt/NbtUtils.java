// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {}

    /** writeBlockPos */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("X", pos.m_123341_());
        t.m_128405_("Y", pos.m_123342_());
        t.m_128405_("Z", pos.m_123343_());
        return t;
    }

    /** readBlockPos */
    public static BlockPos m_129239_(CompoundTag t) { return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z")); }

    /** writeBlockState: {Name: block id, Properties: {name: value text}} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag t = new CompoundTag();
        ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_7981_(state.m_60734_());
        t.m_128359_("Name", String.valueOf(id));
        if (!state.getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) props.m_128359_(e.getKey().getName(), valueName(e.getKey(), e.getValue()));
            t.m_128365_("Properties", props);
        }
        return t;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property p, Comparable v) { return p.getName(v); }

    /** readBlockState: the named block with the stored properties applied (air when the block is unknown). */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag t) {
        // An id that fails to parse gives air here; vanilla builds the id with the
        // ResourceLocation constructor, which throws on an invalid id.
        ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("Name"));
        Optional<Holder.Reference<Block>> block = id == null ? Optional.empty() : blocks.m_254902_(ResourceKey.m_135785_(Registries.BLOCK, id));
        if (block.isEmpty()) return Blocks.f_50016_.m_49966_();
        BlockState state = block.get().m_203334_().m_49966_();
        CompoundTag props = t.m_128469_("Properties");
        for (String name : props.m_128431_()) state = state.withValueByName(name, props.m_128461_(name));
        return state;
    }

    public static int[] uuidToInts(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
    }

    public static UUID uuidFromInts(int[] a) {
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }
}
