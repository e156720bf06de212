// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.chunk;

/** Generation stages; here every chunk is complete, the status only names what the caller needs. */
public class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty");
    public static final ChunkStatus f_62315_ = new ChunkStatus("structure_starts");
    public static final ChunkStatus FULL = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
