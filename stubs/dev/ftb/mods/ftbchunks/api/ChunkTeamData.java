// Stand-in for FTB Chunks (written from otherworld's calls).
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftbteams.api.Team;

/** A team's claim settings; PvP in its claims is allowed unless switched off. */
public class ChunkTeamData {
    private final Team team;
    private boolean allowPVP = true;

    public ChunkTeamData(Team team) { this.team = team; }

    public boolean allowPVP() { return allowPVP; }
    public void setAllowPVP(boolean allow) { allowPVP = allow; }
}
