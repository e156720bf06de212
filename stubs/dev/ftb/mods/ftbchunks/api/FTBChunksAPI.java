// Stand-in for FTB Chunks (written from otherworld's calls).
package dev.ftb.mods.ftbchunks.api;

public class FTBChunksAPI {
    private static final API INSTANCE = new API();

    public static API api() { return INSTANCE; }

    /** The claim manager, absent until the host (or a test) loads it. */
    public static final class API {
        private volatile ClaimedChunkManager manager;

        public boolean isManagerLoaded() { return manager != null; }
        public ClaimedChunkManager getManager() { return manager; }
        public void setManager(ClaimedChunkManager manager) { this.manager = manager; }
    }
}
