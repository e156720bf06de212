// Stand-in for JustLevelingFork (written from otherworld's calls).
package com.seniors.justlevelingfork.registry;

import com.seniors.justlevelingfork.handler.HandlerCommonConfig;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class RegistryCommonEvents {
    public static void onPlayerJoinWorld(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && HandlerCommonConfig.HANDLER.checkForUpdates)
            player.m_213846_(Component.m_237113_("JustLevelingFork: checking for updates"));
    }
}
