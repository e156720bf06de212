// Stand-in for FTB Teams (written from otherworld's calls).
package dev.ftb.mods.ftbteams.api;

/** A player's standing in a team, lowest first. */
public enum TeamRank {
    ENEMY, NONE, ALLY, MEMBER, OFFICER, OWNER;

    public boolean isAllyOrBetter() { return compareTo(ALLY) >= 0; }
    public boolean isMemberOrBetter() { return compareTo(MEMBER) >= 0; }
}
