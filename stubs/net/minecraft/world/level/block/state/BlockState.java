// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One block with one value per property; the definition keeps one instance per combination. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(values);
    }

    public Block m_60734_() { return owner; }
    /** is(Block) */
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_60795_() { return owner.behaviourProperties().isAirBlock(); }
    public boolean m_155947_() { return owner instanceof EntityBlock; }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + this);
        return p.getValueClass().cast(v);
    }
    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + this);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        return owner.m_49965_().with(values, p, value);
    }
    /** Sets a property from its text form (as state files and NBT hold them); unknown names or values leave the state as is. */
    public BlockState withValueByName(String property, String value) {
        Property<?> p = owner.m_49965_().m_61081_(property);
        return p == null ? this : withParsed(p, value);
    }
    private <T extends Comparable<T>> BlockState withParsed(Property<T> p, String value) {
        return p.getValue(value).map(v -> m_61124_(p, v)).orElse(this);
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.empty()); }
    /** getDestroySpeed */
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.behaviourProperties().destroyTime(); }
    /** Forge: unbreakable blocks resist entities too. */
    public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity entity) { return m_60800_(level, pos) >= 0 && !m_60795_(); }

    @Override public String toString() {
        String s = "Block{" + BuiltInRegistries.f_256975_.m_7981_(owner) + "}";
        if (values.isEmpty()) return s;
        return s + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + nameOf(e.getKey(), e.getValue())).collect(Collectors.joining(",", "[", "]"));
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String nameOf(Property p, Comparable v) { return p.getName(v); }
}
