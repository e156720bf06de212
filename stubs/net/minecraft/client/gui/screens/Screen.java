// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;

public abstract class Screen {
    /** The menu background texture. */
    protected static final ResourceLocation f_279548_ = new ResourceLocation("minecraft", "textures/gui/options_background.png");

    protected final Component title;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected int f_96543_, f_96544_;

    protected Screen(Component title) { this.title = title; }

    public int width() { return f_96543_; }
    public int height() { return f_96544_; }

    /** Called by Minecraft when the screen is shown (and on resize). */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}

    /** tick */
    public void m_86600_() {}

    /** render */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}

    /** keyPressed: Escape closes the screen. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** keyReleased */
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) { return false; }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** removed: the screen is no longer shown. */
    public void m_7861_() {}

    /** Music to play while shown; null keeps the situational music. */
    public Music m_278176_() { return null; }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }
}
