// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity;

public interface OwnableEntity {
    /** getOwner */
    Entity m_269323_();
}
