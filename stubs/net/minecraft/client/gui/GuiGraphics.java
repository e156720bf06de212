// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Vector3f;

/** Draws nothing: records the text and textures a screen draws, placed by the pose stack. */
public class GuiGraphics {
    public record Text(String text, float x, float y, int color, boolean centered) {}
    public record Blit(ResourceLocation texture, float x, float y, int width, int height, float[] color) {}

    private final PoseStack pose = new PoseStack();
    private final float[] color = {1, 1, 1, 1};
    public final List<Text> texts = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    /** setColor */
    public void m_280246_(float r, float g, float b, float a) {
        color[0] = r; color[1] = g; color[2] = b; color[3] = a;
    }

    /** blit of a width x height area at (x, y) from a texture of the given size. */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int texWidth, int texHeight) {
        Vector3f p = pose.apply(x, y, 0);
        blits.add(new Blit(texture, p.x, p.y, width, height, color.clone()));
    }

    private int text(Font font, String s, int x, int y, int color, boolean centered) {
        int w = font.width(s);
        Vector3f p = pose.apply(centered ? x - w / 2 : x, y, 0);
        texts.add(new Text(s, p.x, p.y, color, centered));
        return (centered ? x - w / 2 : x) + w;
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y, color, true); }

    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text.text(), x, y, color, true); }

    /** drawString; returns the x after the text. */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return text(font, text.text(), x, y, color, false); }
}
