// Stand-in for JustLevelingFork (written from otherworld's calls).
package com.seniors.justlevelingfork.handler;

public class HandlerCommonConfig {
    public static final HandlerCommonConfig HANDLER = new HandlerCommonConfig();

    /** Tell joining players that the mod checks for updates. */
    public boolean checkForUpdates = true;
}
