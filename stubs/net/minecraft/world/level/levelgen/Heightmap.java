// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /** Which blocks a heightmap counts: any non-air block, or only those with a collision shape. */
    public enum Types {
        WORLD_SURFACE_WG(false), WORLD_SURFACE(false), OCEAN_FLOOR_WG(true), OCEAN_FLOOR(true), MOTION_BLOCKING(true), MOTION_BLOCKING_NO_LEAVES(true);

        private final boolean needsCollision;

        Types(boolean needsCollision) { this.needsCollision = needsCollision; }

        public boolean counts(BlockState state) {
            return !state.m_60795_() && (!needsCollision || state.m_60734_().behaviourProperties().hasCollision());
        }
    }
}
