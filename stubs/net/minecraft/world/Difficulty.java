// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
