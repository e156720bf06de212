/*
 * Carries which player's passive changed, the passive's name, and its level before and after, as
 * read-only data for listeners on the event bus.
 */
package dev.muon.otherworld.leveling.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * An Event that is fired whenever a passive's level is changed.
 */
public class PassiveChangedEvent extends Event {
    private final Player player;
    private final String passiveName;
    /**
     * Old and new levels are stored exactly as given; nothing here requires them to differ or to
     * be ordered.
     */
    private final int oldLevel;
    private final int newLevel;

    public PassiveChangedEvent(Player player, String passiveName, int oldLevel, int newLevel) {
        super();
        this.player = player;
        this.passiveName = passiveName;
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
    }

    public Player getPlayer() {
        return player;
    }

    public String getPassiveName() {
        return passiveName;
    }

    public int getOldLevel() {
        return oldLevel;
    }

    public int getNewLevel() {
        return newLevel;
    }
}
