// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns counted in the owner's ticks. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTick = new HashMap<>();
    private int tickCount;

    /** addCooldown */
    public void m_41524_(Item item, int ticks) { endTick.put(item, tickCount + ticks); }
    public boolean isOnCooldown(Item item) { return getRemaining(item) > 0; }
    public int getRemaining(Item item) { Integer end = endTick.get(item); return end == null ? 0 : Math.max(0, end - tickCount); }
    public void removeCooldown(Item item) { endTick.remove(item); }

    public void tick() {
        tickCount++;
        endTick.values().removeIf(end -> end <= tickCount);
    }
}
