/*
 * Checks FTBTeamsUtils.arePlayersProtectedAllies on the server and on the client. On a server
 * level the answer follows the team and claimed-chunk managers installed through the FTB APIs. It
 * is false before they are installed and false while the team allows PvP; once PvP is off, it is
 * true for two members of the same team. On a client level it follows the known-player list and
 * matches on a shared team id.
 */
package dev.muon.otherworld.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.TeamRank;
import dev.ftb.mods.ftbteams.api.client.ClientTeamManager;
import dev.ftb.mods.ftbteams.api.client.KnownClientPlayer;

import java.util.UUID;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class FTBTeamsUtilsTest {
    /**
     * Three random player ids shared by both tests; only the team setup around them differs.
     */
    final UUID owner = UUID.randomUUID(), ally = UUID.randomUUID(), stranger = UUID.randomUUID();

    @Test
    void alliesOfATeamWithPvpOffAreProtectedOnTheServer() {
        Level server = new Level(Level.f_46428_, false);
        // Asked before any manager is installed, the check must answer false rather than throw.
        assertFalse(FTBTeamsUtils.arePlayersProtectedAllies(owner, ally, server), "managers not loaded");

        TeamManager teams = new TeamManager();
        ClaimedChunkManager chunks = new ClaimedChunkManager();
        FTBTeamsAPI.api().setManager(teams);
        FTBChunksAPI.api().setManager(chunks);
        Team red = teams.addTeam(new Team(UUID.randomUUID(), "red"));
        red.setRank(owner, TeamRank.OWNER);
        red.setRank(ally, TeamRank.ALLY);
        teams.addTeam(new Team(UUID.randomUUID(), "blue")).setRank(stranger, TeamRank.OWNER);

        // The red team exists, but its chunk data has not yet turned PvP off, so its members are
        // not protected.
        assertFalse(FTBTeamsUtils.arePlayersProtectedAllies(owner, ally, server), "PvP allowed");
        chunks.getOrCreateData(red).setAllowPVP(false);
        assertTrue(FTBTeamsUtils.arePlayersProtectedAllies(owner, ally, server));
        assertTrue(FTBTeamsUtils.arePlayersProtectedAllies(ally, owner, server), "either way round");
        assertFalse(FTBTeamsUtils.arePlayersProtectedAllies(owner, stranger, server), "other team");
        // The stranger owns blue and the ally belongs only to red, so the two share no team.
        assertFalse(FTBTeamsUtils.arePlayersProtectedAllies(stranger, ally, server), "ally has no team of its own");
        assertFalse(FTBTeamsUtils.arePlayersProtectedAllies(owner, null, server));
        // A player paired with itself counts as protected, even though blue never turned PvP off.
        assertTrue(FTBTeamsUtils.arePlayersProtectedAllies(stranger, stranger, server));
    }

    @Test
    void theClientCountsOnlySharedTeams() {
        Level client = new Level(Level.f_46428_, true);
        ClientTeamManager known = new ClientTeamManager();
        FTBTeamsAPI.api().setClientManager(known);
        UUID red = UUID.randomUUID();
        known.addKnownPlayer(new KnownClientPlayer(owner, "owner", red));
        known.addKnownPlayer(new KnownClientPlayer(ally, "ally", red));
        known.addKnownPlayer(new KnownClientPlayer(stranger, "stranger", UUID.randomUUID()));

        // Owner and ally carry red's team id, while the stranger has a random team id of its own.
        assertTrue(FTBTeamsUtils.arePlayersProtectedAllies(owner, ally, client));
        assertFalse(FTBTeamsUtils.arePlayersProtectedAllies(owner, stranger, client));
        // A player missing from the known list is never treated as an ally.
        assertFalse(FTBTeamsUtils.arePlayersProtectedAllies(owner, UUID.randomUUID(), client), "unknown player");
    }
}
