// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity.ai.village.poi;

/** A point-of-interest kind; how many may use one (maxTickets) and how far it is searched (validRange). */
public record PoiType(int maxTickets, int validRange) {}
