// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block.state.pattern;

import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;

/**
 * A 3-D pattern of block predicates, indexed [finger][thumb][palm] (aisle, row, column). find tries every
 * front-top-left corner near the position in every orientation: the thumb runs against "up", the palm along
 * forwards x up, the finger along "forwards".
 */
public class BlockPattern {
    private final Predicate<BlockInWorld>[][][] pattern;
    private final int depth, height, width;

    public BlockPattern(Predicate<BlockInWorld>[][][] pattern) {
        this.pattern = pattern;
        // An empty array throws ArrayIndexOutOfBoundsException here, while the game gives zero for
        // any size it cannot read.
        this.depth = pattern.length;
        this.height = pattern[0].length;
        this.width = pattern[0][0].length;
    }

    /** Builds a pattern from aisles of rows of characters, each character standing for a predicate. */
    @SuppressWarnings("unchecked")
    public static BlockPattern of(Map<Character, Predicate<BlockInWorld>> legend, String[]... aisles) {
        Predicate<BlockInWorld>[][][] p = new Predicate[aisles.length][aisles[0].length][aisles[0][0].length()];
        for (int f = 0; f < aisles.length; f++)
            for (int t = 0; t < aisles[f].length; t++)
                for (int c = 0; c < aisles[f][t].length(); c++) {
                    Predicate<BlockInWorld> pred = legend.get(aisles[f][t].charAt(c));
                    if (pred == null) throw new IllegalArgumentException("No predicate for '" + aisles[f][t].charAt(c) + "'");
                    p[f][t][c] = pred;
                }
        return new BlockPattern(p);
    }

    public int getDepth() { return depth; }
    public int getHeight() { return height; }
    public int getWidth() { return width; }

    /**
     * Returns a position even when forwards and up are parallel, where the game throws
     * IllegalArgumentException for that combination.
     */
    static BlockPos translate(BlockPos frontTopLeft, Direction forwards, Direction up, int palm, int thumb, int finger) {
        int lx = forwards.m_122430_() * up.m_122431_() - forwards.m_122431_() * up.m_122430_();
        int ly = forwards.m_122431_() * up.m_122429_() - forwards.m_122429_() * up.m_122431_();
        int lz = forwards.m_122429_() * up.m_122430_() - forwards.m_122430_() * up.m_122429_();
        return frontTopLeft.m_7918_(
                -up.m_122429_() * thumb + lx * palm + forwards.m_122429_() * finger,
                -up.m_122430_() * thumb + ly * palm + forwards.m_122430_() * finger,
                -up.m_122431_() * thumb + lz * palm + forwards.m_122431_() * finger);
    }

    private BlockPatternMatch matches(LevelReader level, BlockPos frontTopLeft, Direction forwards, Direction up) {
        for (int f = 0; f < depth; f++)
            for (int t = 0; t < height; t++)
                for (int c = 0; c < width; c++)
                    if (!pattern[f][t][c].test(new BlockInWorld(level, translate(frontTopLeft, forwards, up, c, t, f), false))) return null;
        return new BlockPatternMatch(level, frontTopLeft, forwards, up, width, height, depth);
    }

    /** find: the first match whose front-top-left corner lies within the pattern's size above pos, or null. */
    public BlockPatternMatch m_61184_(LevelReader level, BlockPos pos) {
        int size = Math.max(Math.max(width, height), depth);
        for (BlockPos corner : BlockPos.m_121940_(pos, pos.m_7918_(size - 1, size - 1, size - 1)))
            for (Direction forwards : Direction.values())
                for (Direction up : Direction.values()) {
                    if (up == forwards || up == forwards.m_122424_()) continue;
                    BlockPatternMatch m = matches(level, corner, forwards, up);
                    if (m != null) return m;
                }
        return null;
    }

    public static class BlockPatternMatch {
        private final LevelReader level;
        private final BlockPos frontTopLeft;
        private final Direction forwards, up;
        private final int width, height, depth;

        public BlockPatternMatch(LevelReader level, BlockPos frontTopLeft, Direction forwards, Direction up, int width, int height, int depth) {
            this.level = level; this.frontTopLeft = frontTopLeft; this.forwards = forwards; this.up = up;
            this.width = width; this.height = height; this.depth = depth;
        }

        /** getFrontTopLeft */
        public BlockPos m_61228_() { return frontTopLeft; }
        /** getWidth (palm) */
        public int m_155970_() { return width; }
        /** getHeight (thumb) */
        public int m_155971_() { return height; }
        /** getDepth (finger) */
        public int m_155972_() { return depth; }
        /** getBlock */
        public BlockInWorld m_61229_(int palm, int thumb, int finger) {
            return new BlockInWorld(level, translate(frontTopLeft, forwards, up, palm, thumb, finger), false);
        }
    }
}
