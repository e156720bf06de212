// Stand-in for FTB Teams (written from otherworld's calls).
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.api.client.ClientTeamManager;

public class FTBTeamsAPI {
    private static final API INSTANCE = new API();

    public static API api() { return INSTANCE; }

    /** The team managers; each is absent until the host (or a test) loads it. */
    public static final class API {
        private volatile TeamManager manager;
        private volatile ClientTeamManager clientManager;

        public boolean isManagerLoaded() { return manager != null; }
        public TeamManager getManager() { return manager; }
        public void setManager(TeamManager manager) { this.manager = manager; }

        public boolean isClientManagerLoaded() { return clientManager != null; }
        public ClientTeamManager getClientManager() { return clientManager; }
        public void setClientManager(ClientTeamManager clientManager) { this.clientManager = clientManager; }
    }
}
