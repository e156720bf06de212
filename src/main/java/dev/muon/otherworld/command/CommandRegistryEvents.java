/*
 * Subscribes to Forge's command registration event on the game event bus and hands the dispatcher
 * to ResetNexusCommand, so /otherworld reset_nexus is added whenever the server registers
 * commands.
 */
package dev.muon.otherworld.command;

import dev.muon.otherworld.Otherworld;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "otherworld", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandRegistryEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ResetNexusCommand.register(event.getDispatcher());
        Otherworld.LOGGER.info("Registered /otherworld commands.");
    }
}
