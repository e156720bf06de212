/*
 * Decides whether two players are shielded from each other, using FTB Teams and FTB Chunks. The
 * same player always counts as protected. On the client, two players are protected when the client
 * team manager reports the same team id for both. On the server, protection holds when either
 * player's team has PvP disabled and ranks the other as ally or better. Null ids, unloaded
 * managers, unknown players and any thrown exception all give false.
 */
package dev.muon.otherworld.compat;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.client.ClientTeamManager;
import dev.ftb.mods.ftbteams.api.client.KnownClientPlayer;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.level.Level;

public class FTBTeamsUtils {

    public static boolean arePlayersProtectedAllies(UUID playerId1, UUID playerId2, Level world) {
        if (playerId1 == null || playerId2 == null) {
            return false;
        }

        if (playerId1.equals(playerId2)) {
            return true;
        }

        // Any exception from the team or chunk APIs is turned into false.
        try {
            if (world.m_5776_()) {
                return checkClientTeamRelation(playerId1, playerId2);
            } else {
                return checkServerTeamRelation(playerId1, playerId2);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The client path compares team ids only; it consults neither PvP settings nor ranks.
     */
    private static boolean checkClientTeamRelation(UUID playerId1, UUID playerId2) {
        if (!FTBTeamsAPI.api().isClientManagerLoaded()) {
            return false;
        }

        ClientTeamManager manager = FTBTeamsAPI.api().getClientManager();

        Optional<KnownClientPlayer> player1Known = manager.getKnownPlayer(playerId1);
        Optional<KnownClientPlayer> player2Known = manager.getKnownPlayer(playerId2);

        if (player1Known.isEmpty() || player2Known.isEmpty()) {
            return false;
        }

        return player1Known.get().teamId().equals(player2Known.get().teamId());
    }

    private static boolean checkServerTeamRelation(UUID playerId1, UUID playerId2) {
        if (!FTBTeamsAPI.api().isManagerLoaded() || !FTBChunksAPI.api().isManagerLoaded()) {
            return false;
        }

        TeamManager teamManager = FTBTeamsAPI.api().getManager();
        ClaimedChunkManager chunkManager = FTBChunksAPI.api().getManager();

        // The check runs in both directions, because one player's team may rank the other as an
        // ally without the reverse being true.
        return isProtectedByTeam(playerId1, playerId2, teamManager, chunkManager) || 
               isProtectedByTeam(playerId2, playerId1, teamManager, chunkManager);
    }

    private static boolean isProtectedByTeam(UUID teamOwnerId, UUID otherPlayerId, TeamManager teamManager, ClaimedChunkManager chunkManager) {
        Optional<Team> teamOpt = teamManager.getTeamForPlayerID(teamOwnerId);
        if (teamOpt.isEmpty()) {
            return false;
        }

        Team team = teamOpt.get();

        ChunkTeamData chunkData = chunkManager.getOrCreateData(team);

        // Only a team with PvP turned off protects anyone; with PvP allowed, the result is false
        // regardless of rank.
        if (!chunkData.allowPVP()) {
            return team.getRankForPlayer(otherPlayerId).isAllyOrBetter();
        }
        return false;
    }
}
