// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Called by the host when its server starts (and with null when it stops). */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
