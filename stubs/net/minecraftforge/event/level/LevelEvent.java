// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final Level level;

    public LevelEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    /** Posted for each level the server unloads as it stops. */
    public static class Unload extends LevelEvent {
        public Unload(Level level) { super(level); }
    }
}
