// Stand-in for FTB Teams (written from otherworld's calls).
package dev.ftb.mods.ftbteams.api.client;

import java.util.UUID;

/** A player the client knows of, with the team it is in. */
public record KnownClientPlayer(UUID id, String name, UUID teamId) {}
