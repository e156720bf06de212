// Stand-in for FTB Chunks (written from otherworld's calls).
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Claims by chunk, and each team's claim settings. */
public class ClaimedChunkManager {
    private final Map<UUID, ChunkTeamData> data = new LinkedHashMap<>();
    private final Map<ChunkDimPos, ClaimedChunk> claims = new LinkedHashMap<>();

    public ChunkTeamData getOrCreateData(Team team) { return data.computeIfAbsent(team.getId(), k -> new ChunkTeamData(team)); }

    public ClaimedChunk claim(Team team, ChunkDimPos pos) {
        ClaimedChunk c = new ClaimedChunk(pos, getOrCreateData(team));
        claims.put(pos, c);
        return c;
    }


    /** The claim over this chunk, or null. */
    public ClaimedChunk getChunk(ChunkDimPos pos) { return claims.get(pos); }
}
