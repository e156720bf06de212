// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does, overridable per block; the state-side calls are on BlockState. */
public abstract class BlockBehaviour {
    public static final VoxelShape FULL_BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static final VoxelShape EMPTY = new VoxelShape(List.of());

    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties behaviourProperties() { return properties; }

    /** use: right click on the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}
    /** onRemove: the block entity goes with the block. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }
    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return FULL_BLOCK; }
    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // In this stub the caller's context is passed on to m_5940_, unlike Minecraft, whose
        // getCollisionShape asks the state for its shape with an empty collision context. A block
        // whose m_5940_ depends on that context can therefore collide differently here than in the
        // game.
        return properties.hasCollision ? m_5940_(state, level, pos, context) : EMPTY;
    }
    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float destroyTime, explosionResistance;
        SoundType soundType = SoundType.STONE;
        boolean hasCollision = true, canOcclude = true, noLootTable, isAir;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        /** of */
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        /** noLootTable */
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties air() { isAir = true; return this; }

        public MapColor mapColor() { return mapColor; }
        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
        public SoundType soundType() { return soundType; }
        public boolean hasCollision() { return hasCollision; }
        public boolean canOcclude() { return canOcclude; }
        public boolean noLootTable() { return noLootTable; }
        public boolean isAirBlock() { return isAir; }
        public int lightEmission(BlockState s) { return lightEmission.applyAsInt(s); }
    }
}
