// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.feature;

/** A feature with its configuration (nothing is generated here). */
public record ConfiguredFeature<FC, F>(F feature, FC config) {}
