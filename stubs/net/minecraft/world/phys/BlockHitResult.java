// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss, inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this(false, location, direction, pos, inside); }
    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.miss = miss; this.direction = direction; this.blockPos = pos; this.inside = inside;
    }

    /** a miss ending at the given point */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) { return new BlockHitResult(true, location, direction, pos, false); }

    public BlockPos getBlockPos() { return blockPos; }
    public Direction getDirection() { return direction; }
    public boolean isInside() { return inside; }
    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
    @Override public String toString() { return getType() + " " + blockPos + " " + direction + " at " + location; }
}
