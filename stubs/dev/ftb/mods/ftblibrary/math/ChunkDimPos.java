// Stand-in for FTB Library (written from otherworld's calls).
package dev.ftb.mods.ftblibrary.math;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A chunk in a dimension. */
public record ChunkDimPos(ResourceKey<Level> dimension, int x, int z) {}
