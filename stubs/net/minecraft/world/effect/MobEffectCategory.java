// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
