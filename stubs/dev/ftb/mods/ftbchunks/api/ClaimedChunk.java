// Stand-in for FTB Chunks (written from otherworld's calls).
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

/** A chunk claimed by a team. */
public record ClaimedChunk(ChunkDimPos pos, ChunkTeamData teamData) {}
