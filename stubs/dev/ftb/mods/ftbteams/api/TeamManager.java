// Stand-in for FTB Teams (written from otherworld's calls).
package dev.ftb.mods.ftbteams.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** The server's teams; a player's team is the one where they are a member or better. */
public class TeamManager {
    private final Map<UUID, Team> teams = new LinkedHashMap<>();

    public Team addTeam(Team team) {
        teams.put(team.getId(), team);
        return team;
    }


    public Optional<Team> getTeamForPlayerID(UUID player) {
        return teams.values().stream().filter(t -> t.getRankForPlayer(player).isMemberOrBetter()).findFirst();
    }
}
