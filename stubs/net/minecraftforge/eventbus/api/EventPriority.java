// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
