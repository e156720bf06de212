// Stand-in for Caravans (written from otherworld's calls).
package dev.obscuria.caravans.content;

import net.minecraft.world.entity.Entity;

/** A mob that travels with a caravan. */
public interface ICaravanMember {
    boolean isInCaravan();

    static boolean isCaravanMember(Entity entity) { return entity instanceof ICaravanMember member && member.isInCaravan(); }
}
