// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The rules of a dimension that the game reads here: fixed time, beds, respawn anchors. */
public record DimensionType(boolean fixedTime, boolean bedWorks, boolean respawnAnchorWorks) {
    public static final DimensionType OVERWORLD_LIKE = new DimensionType(false, true, false);
    public static final DimensionType NETHER_LIKE = new DimensionType(true, false, true);
    public static final DimensionType END_LIKE = new DimensionType(true, false, false);

    /** The nether and the end have their own rules; every other level (the overworld, mod dimensions) the overworld's. */
    public static DimensionType forLevel(ResourceKey<Level> key) {
        if (key == Level.f_46429_) return NETHER_LIKE;
        if (key == Level.f_46430_) return END_LIKE;
        return OVERWORLD_LIKE;
    }
}
