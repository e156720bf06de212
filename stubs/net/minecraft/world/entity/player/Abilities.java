// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: creative building, items are not used up */
    public boolean f_35937_;
    public boolean invulnerable, flying, mayfly;
}
