/*
 * Opens a BossNarrationScreen on the client and gives it a callback that sends the local player a
 * dark-purple chat line when the screen calls it.
 */
package dev.muon.otherworld.client;

import dev.muon.otherworld.client.gui.screen.BossNarrationScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientBossNarrationHandler {

    public static void openBossNarrationScreen() {
        Minecraft mc = Minecraft.m_91087_();
        // The work is queued with mc.execute so the screen is built and shown on the client
        // thread. The check on f_91074_ skips the message when no player exists.
        mc.execute(() -> {
            BossNarrationScreen screen = new BossNarrationScreen(
                () -> {
                    if (mc.f_91074_ != null) {
                        mc.f_91074_.m_213846_(
                            Component.m_237113_("The void calls...")
                                .m_130940_(ChatFormatting.DARK_PURPLE)
                        );
                    }
                }
            );
            mc.m_91152_(screen);
        });
    }
}
