// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item implements Vanishable {
    public ProjectileWeaponItem(Properties properties) { super(properties.m_41487_(1)); }
}
