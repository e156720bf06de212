// Stand-in for Caravans (written from otherworld's calls).
package dev.obscuria.caravans.content;

import net.minecraft.world.entity.Mob;

/** Calls from the game into Caravans. */
public interface Hooks {
    /** Each tick of a leashed mob: counts the ticks it has spent leashed (persistent data "caravans:leash_ticks"). */
    static void onLeashTick(Mob entity) {
        var data = entity.getPersistentData();
        data.m_128405_("caravans:leash_ticks", data.m_128451_("caravans:leash_ticks") + 1);
    }
}
