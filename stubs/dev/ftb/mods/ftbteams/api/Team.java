// Stand-in for FTB Teams (written from otherworld's calls).
package dev.ftb.mods.ftbteams.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A team: an id, a name and the rank of each player it knows. */
public class Team {
    private final UUID id;
    private final String name;
    private final Map<UUID, TeamRank> ranks = new LinkedHashMap<>();

    public Team(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }

    public TeamRank getRankForPlayer(UUID player) { return ranks.getOrDefault(player, TeamRank.NONE); }
    public void setRank(UUID player, TeamRank rank) { ranks.put(player, rank); }
}
