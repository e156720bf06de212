// Stand-in for FTB Teams (written from otherworld's calls).
package dev.ftb.mods.ftbteams.api.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** The players the client has been told about. */
public class ClientTeamManager {
    private final Map<UUID, KnownClientPlayer> known = new LinkedHashMap<>();

    public void addKnownPlayer(KnownClientPlayer player) { known.put(player.id(), player); }

    public Optional<KnownClientPlayer> getKnownPlayer(UUID id) { return Optional.ofNullable(known.get(id)); }
}
