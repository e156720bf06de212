// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who is asking for a shape; the entity is null for a context without one. */
public interface CollisionContext {
    Entity getEntity();

    static CollisionContext empty() { return () -> null; }
    static CollisionContext of(Entity entity) { return () -> entity; }
}
