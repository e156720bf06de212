// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the game bus when a player casts a spell. */
@Cancelable
public class SpellOnCastEvent extends Event {
    private final Player entity;
    private final String spellId;
    private final int spellLevel;
    private final SchoolType schoolType;

    public SpellOnCastEvent(Player entity, String spellId, int spellLevel, SchoolType schoolType) {
        this.entity = entity;
        this.spellId = spellId;
        this.spellLevel = spellLevel;
        this.schoolType = schoolType;
    }

    public Player getEntity() { return entity; }
    public String getSpellId() { return spellId; }
    public SchoolType getSchoolType() { return schoolType; }
}
