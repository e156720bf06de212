// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature with its placement steps (nothing is generated here). */
public record PlacedFeature(ConfiguredFeature<?, ?> feature, List<Object> placement) {}
