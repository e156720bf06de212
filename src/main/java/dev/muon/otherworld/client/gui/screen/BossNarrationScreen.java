/*
 * Shows a full-screen narration that scrolls text, loaded from a resource file, upward over a
 * tinted, fading background. When it closes it reports this to the server and runs a callback
 * supplied by the caller. Text is loaded once into wrapped lines plus a set of line indices to
 * center. Each frame advances the scroll by the current speed, which the key handlers recompute
 * from the up-arrow direction and the space and control keys. The periodic update ends the screen
 * once the scroll passes the end point. Every close path goes through sendClosePacket, whose flag
 * limits the packet to one send.
 */
package dev.muon.otherworld.client.gui.screen;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.network.BossNarrationPacketHandler;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class BossNarrationScreen extends Screen {
    private static final ResourceLocation VIGNETTE_LOCATION = ResourceLocation.withDefaultNamespace("textures/misc/vignette.png");
    /**
     * Marker made of four formatting codes that is searched for in each loaded line; every
     * occurrence is swapped for a scrambled run while loading.
     */
    private static final String OBFUSCATE_TOKEN = ChatFormatting.WHITE.toString() + ChatFormatting.OBFUSCATED + ChatFormatting.GREEN + ChatFormatting.AQUA;

    private final Runnable onFinished;
    /**
     * Pixels the text has moved upward; the render method clamps it at zero, so scrolling back
     * stops at the start.
     */
    private float scroll;
    private List<FormattedCharSequence> lines;
    /**
     * Indices into lines that are drawn centered; each index is the list size at the moment its
     * line is appended.
     */
    private IntSet centeredLines;
    /**
     * Height of all lines at 12 pixels per line, set once after loading.
     */
    private int totalScrollLength;
    
    private boolean speedupActive;
    /**
     * Key codes of the control keys being held; as a set it counts a repeated press of the same
     * key once, so it holds at most two entries.
     */
    private final IntSet speedupModifiers = new IntOpenHashSet();
    private float scrollSpeed;
    /**
     * Base speed, also used as the divisor in the background fade calculation.
     */
    private final float unmodifiedScrollSpeed = 0.5F;
    /**
     * Plus one scrolls forward; minus one while the up arrow is held.
     */
    private int direction = 1;

    private boolean hasClosedAndSentPacket = false;

    public BossNarrationScreen(Runnable onFinished) {
        super(Component.m_237115_("screen.otherworld.boss_narration"));
        this.onFinished = onFinished;
        this.scrollSpeed = this.unmodifiedScrollSpeed;
    }

    /**
     * Space multiplies the base speed by 5 plus 15 per held control key; with both held, 0.5 * (5
     * + 30) = 17.5. Without space the control keys have no effect, and direction sets the sign.
     */
    private float calculateScrollSpeed() {
        return speedupActive ? 
            unmodifiedScrollSpeed * (5 + speedupModifiers.size() * 15) * direction : 
            unmodifiedScrollSpeed * direction;
    }

    @Override
    public void m_86600_() {
        if (this.f_96541_ == null) {
            return;
        }

        this.f_96541_.m_91397_().m_120183_();
        this.f_96541_.m_91106_().m_120389_(false);

        // The screen finishes once the text has scrolled its full height plus two screen heights
        // and a 24 pixel margin, where the background's fade-out ends; reaching it sends the close
        // packet, runs the callback and clears the screen.
        float endScroll = this.totalScrollLength + this.f_96544_ + this.f_96544_ + 24;
        if (this.scroll > endScroll) {
            sendClosePacket();
            this.onFinished.run();
            this.f_96541_.m_91152_(null);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape is consumed in both branches, so the parent handler never receives it, even
        // before the screen may close.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape only closes once the text has scrolled at least one screen height
            if (this.scroll >= this.f_96544_) {
                sendClosePacket();
                this.onFinished.run();
                this.f_96541_.m_91152_(null);
                return true;
            }
            return true;
        }
        
        if (keyCode == GLFW.GLFW_KEY_UP) {
            // Holding up reverses the scroll; the clamp in render stops it at zero.
            direction = -1;
        } else if ((keyCode == GLFW.GLFW_KEY_LEFT_CONTROL || keyCode == GLFW.GLFW_KEY_RIGHT_CONTROL)) {
            speedupModifiers.add(keyCode);
        } else if (keyCode == GLFW.GLFW_KEY_SPACE) {
            speedupActive = true;
        }

        // Speed is recomputed after every key press; unrelated keys leave it unchanged.
        scrollSpeed = calculateScrollSpeed();
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        // Releasing up restores forward scrolling; releasing space ends the speedup, while held
        // control keys stay recorded for the next space press.
        if (keyCode == GLFW.GLFW_KEY_UP) {
            direction = 1;
        }
        if (keyCode == GLFW.GLFW_KEY_SPACE) {
            speedupActive = false;
        } else if (keyCode == GLFW.GLFW_KEY_LEFT_CONTROL || keyCode == GLFW.GLFW_KEY_RIGHT_CONTROL) {
            speedupModifiers.remove(keyCode);
        }

        scrollSpeed = calculateScrollSpeed();
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // Uses the same guarded packet send as the other close paths but does not clear the screen
        // here.
        sendClosePacket();
        this.onFinished.run();
    }

    private void sendClosePacket() {
        // The flag keeps the packet to one send per screen instance, although several paths call
        // this.
        if (!hasClosedAndSentPacket) {
            hasClosedAndSentPacket = true;
            BossNarrationPacketHandler.INSTANCE.sendToServer(new BossNarrationPacketHandler.CloseBossNarrationScreenPacket());
        }
    }

    @Override
    protected void m_7856_() {
        // The null check makes loading happen on the first call only, so later calls keep the
        // loaded lines; 40 lines, for example, give a scroll length of 480 pixels.
        if (this.lines == null) {
            this.lines = Lists.newArrayList();
            this.centeredLines = new IntOpenHashSet();
            this.loadNarrationText();
            this.totalScrollLength = this.lines.size() * 12;
        }
    }

    private void loadNarrationText() {
        try (Reader reader = this.f_96541_.m_91098_().m_215597_(Otherworld.loc("texts/boss_narration.txt"))) {
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            // A fixed seed gives the same scrambled run lengths on every load.
            RandomSource random = RandomSource.m_216335_(8124371L);

            while ((line = bufferedReader.readLine()) != null) {
                // Replaces each PLAYERNAME placeholder with a name read from the client.
                line = line.replaceAll("PLAYERNAME", this.f_96541_.m_91094_().m_92546_());

                // Replace each obfuscation marker with a run of 3 to 6 scrambled characters
                int tokenIndex;
                while ((tokenIndex = line.indexOf(OBFUSCATE_TOKEN)) != -1) {
                    String before = line.substring(0, tokenIndex);
                    String after = line.substring(tokenIndex + OBFUSCATE_TOKEN.length());
                    // The replacement keeps the white and scrambled codes but drops the trailing
                    // colour codes, so the loop cannot match it again and ends; nextInt(4) + 3
                    // gives the run length, so a draw of 2 yields five X characters.
                    line = before + ChatFormatting.WHITE + ChatFormatting.OBFUSCATED + "XXXXXXXX".substring(0, random.m_188503_(4) + 3) + after;
                }

                // A ### prefix marks a heading: the prefix is stripped and trimmed, its index is
                // recorded for centering, and it is added as one yellow line that is not wrapped.
                if (line.startsWith("###")) {
                    line = line.substring(3).trim();
                    this.centeredLines.add(this.lines.size());
                    this.lines.add(Component.m_237113_(line).m_130940_(ChatFormatting.YELLOW).m_7532_());
                } else if (line.trim().isEmpty()) {
                    addEmptyLine();
                } else {
                    addNarrationLine(line);
                }
            }

            // Eight blank lines pad the end and add 96 pixels to the scroll length.
            for (int i = 0; i < 8; i++) {
                addEmptyLine();
            }
        } catch (IOException e) {
            Otherworld.LOGGER.error("Couldn't load boss narration text", e);
            addNarrationLine("The void calls to you...");
            addEmptyLine();
            addNarrationLine("Your journey has only just begun.");
        }
    }

    private void addEmptyLine() {
        this.lines.add(FormattedCharSequence.f_13691_);
    }

    private void addNarrationLine(String text) {
        // Wraps plain text to 256 pixels, matching the 256-wide column that render centers, so one
        // long line can add several entries.
        this.lines.addAll(this.f_96541_.f_91062_.m_92923_(Component.m_237113_(text), 256));
    }

    private void renderBg(GuiGraphics guiGraphics) {
        // The texture's vertical offset moves at half the scroll, so the backdrop drifts more
        // slowly than the text.
        float progress = this.scroll * 0.5F;

        float scrollProgress = this.scroll / this.unmodifiedScrollSpeed;
        // Because scrollProgress is twice the scroll, fadeIn equals 0.04 * scroll and reaches full
        // at 25 pixels.
        float fadeIn = scrollProgress * 0.02F;

        float endScroll = this.totalScrollLength + this.f_96544_ + this.f_96544_ + 24;
        float totalProgress = endScroll / this.unmodifiedScrollSpeed;
        float fadeOutStart = totalProgress - 20.0F - scrollProgress;
        // This works out to 0.01 * (endScroll - scroll) - 0.1: full brightness 110 pixels before
        // the end and zero 10 pixels before it; with endScroll 1000 and scroll 945 it is 0.45.
        float fadeOut = fadeOutStart * 0.005F;

        float fadeFactor = fadeOut < fadeIn ? fadeOut : fadeIn;
        if (fadeFactor > 1.0F) {
            fadeFactor = 1.0F;
        }

        // Squaring eases the fade, so a factor of 0.5 gives a brightness of 0.25.
        fadeFactor *= fadeFactor;

        float baseColor = 96.0F / 255.0F;
        float brightness = fadeFactor * baseColor;

        // Dim purple tint scaled by the fade; it is reset to white right after the draw so the
        // text and vignette are not tinted.
        guiGraphics.m_280246_(brightness * 0.4F, brightness * 0.3F, brightness * 0.5F, 1.0F);
        guiGraphics.m_280398_(f_279548_, 0, 0, 0, 0.0F, progress, this.f_96543_, this.f_96544_, 64, 64);
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Scroll advances in the render pass by partialTick times the speed; the clamp keeps
        // reverse scrolling from going below zero.
        this.scroll = Math.max(0, scroll + partialTick * scrollSpeed);
        this.renderBg(guiGraphics);

        int leftPos = (this.f_96543_ / 2) - 128;
        // The title starts 50 pixels below the bottom of the screen, so nothing shows at scroll 0,
        // and the lines start 50 pixels under the title.
        int topPos = this.f_96544_ + 50;

        float textOffset = -this.scroll;

        guiGraphics.m_280168_().m_85836_();
        // One translation moves all text up by the scroll instead of offsetting each draw.
        guiGraphics.m_280168_().m_252880_(0, textOffset, 0);

        Component title = Component.m_237115_("screen.otherworld.boss_narration.title")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
        guiGraphics.m_280653_(this.f_96547_, title, this.f_96543_ / 2, topPos, 0xAA00AA);
        topPos += 50;

        for (int i = 0; i < this.lines.size(); i++) {
            // Keep the last line from scrolling past the middle of the screen
            if (i == this.lines.size() - 1) {
                // remaining is how far the last line would sit above the point 6 pixels over
                // mid-screen; with a height of 480 the target is 234, so a line at 200 is pushed
                // down 34.
                float remaining = (topPos + textOffset) - (this.f_96544_ / 2 - 6);
                if (remaining < 0) {
                    guiGraphics.m_280168_().m_252880_(0, -remaining, 0);
                }
            }

            // Draws a line only if part of it is in view: its bottom edge, with 8 pixels of slack,
            // is below the top, and its top is above the screen height.
            if (topPos + textOffset + 12 + 8 > 0 && topPos + textOffset < this.f_96544_) {
                FormattedCharSequence line = this.lines.get(i);
                if (centeredLines.contains(i)) {
                    // leftPos + 128 is the horizontal center of the screen.
                    guiGraphics.m_280364_(this.f_96547_, line, leftPos + 128, topPos, 0xFFFFFF);
                } else {
                    guiGraphics.m_280648_(this.f_96547_, line, leftPos, topPos, 0xDDDDDD);
                }
            }
            topPos += 12;
        }

        guiGraphics.m_280168_().m_85849_();

        RenderSystem.enableBlend();
        // A ZERO and ONE_MINUS_SRC_COLOR blend multiplies what is already drawn by one minus the
        // vignette colour, so bright texels darken more; default blending is restored afterward.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR);
        guiGraphics.m_280398_(VIGNETTE_LOCATION, 0, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7861_() {
        // Guarded by the same flag, so no second packet is sent if another path already sent one.
        sendClosePacket();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91397_().m_120186_();
        }
    }

    @Override
    public Music m_278176_() {
        // Uses a track from the betterend namespace when that sound is registered, with zero
        // delays and replacing the current music; otherwise it falls back to a built-in Musics
        // entry.
        ResourceLocation musicId = ResourceLocation.fromNamespaceAndPath("betterend", "betterend.record.grasping_at_stars");
        if (BuiltInRegistries.f_256894_.m_7804_(musicId)) {
            SoundEvent soundEvent = BuiltInRegistries.f_256894_.m_7745_(musicId);
            Holder<SoundEvent> holder = BuiltInRegistries.f_256894_.m_263177_(soundEvent);
            return new Music(holder, 0, 0, true);
        }
        return Musics.f_11647_;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
