// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, SPAWNER, STRUCTURE, EVENT, COMMAND, SPAWN_EGG, TRIGGERED }
