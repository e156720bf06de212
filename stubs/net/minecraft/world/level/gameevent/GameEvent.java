// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A vibration-type game event, known by name. */
public class GameEvent {
    /** PROJECTILE_SHOOT */
    public static final GameEvent f_157778_ = new GameEvent("projectile_shoot");

    private final String name;

    /**
     * Takes only a name; the game's GameEvent also takes and keeps a notification radius.
     */
    public GameEvent(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return "GameEvent{" + name + "}"; }

    public record Context(Entity sourceEntity, BlockState affectedState) {
        /** of(Entity) */
        public static Context m_223717_(Entity entity) { return new Context(entity, null); }
        public static Context of(BlockState state) { return new Context(null, state); }
    }
}
