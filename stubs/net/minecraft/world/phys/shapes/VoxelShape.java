// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape as a list of boxes in block-local coordinates (0..1 for a full block). */
public class VoxelShape {
    /**
     * Minecraft's VoxelShape is abstract and backed by a voxel grid; this stub stores only a
     * copied list of boxes and offers just isEmpty and clip.
     */
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }


    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** clip: the first hit of the segment start..end with this shape placed at pos, or null */
    public BlockHitResult m_83220_(Vec3 start, Vec3 end, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        double[] s = {start.f_82479_, start.f_82480_, start.f_82481_};
        double[] d = {end.f_82479_ - s[0], end.f_82480_ - s[1], end.f_82481_ - s[2]};
        double best = Double.MAX_VALUE; int bestAxis = -1; boolean bestInside = false;
        for (AABB b0 : boxes) {
            AABB b = b0.move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            double[] mn = {b.minX, b.minY, b.minZ}, mx = {b.maxX, b.maxY, b.maxZ};
            double tEnter = 0, tExit = 1; int axis = -1;
            boolean ok = true;
            for (int i = 0; i < 3 && ok; i++) {
                if (Math.abs(d[i]) < 1.0E-9) {
                    if (s[i] < mn[i] || s[i] > mx[i]) ok = false;
                    continue;
                }
                double t1 = (mn[i] - s[i]) / d[i], t2 = (mx[i] - s[i]) / d[i];
                double lo = Math.min(t1, t2), hi = Math.max(t1, t2);
                if (lo > tEnter) { tEnter = lo; axis = i; }
                tExit = Math.min(tExit, hi);
                if (tEnter > tExit) ok = false;
            }
            if (ok && tEnter < best) { best = tEnter; bestAxis = axis; bestInside = axis < 0; }
        }
        if (best == Double.MAX_VALUE) return null;
        Vec3 hit = new Vec3(s[0] + d[0] * best, s[1] + d[1] * best, s[2] + d[2] * best);
        Direction face;
        if (bestAxis < 0) face = Direction.m_122366_(-d[0], -d[1], -d[2]);
        else face = Direction.m_122366_(bestAxis == 0 ? -d[0] : 0, bestAxis == 1 ? -d[1] : 0, bestAxis == 2 ? -d[2] : 0);
        return new BlockHitResult(hit, face, pos, bestInside);
    }
}
