// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's own player. */
public class LocalPlayer extends Player {
    public LocalPlayer(Level level, String name) { super(level, name); }
}
