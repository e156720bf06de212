// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/** Colour plus format flags. Immutable. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    /**
     * Colour is a ChatFormatting here, while the game's Style holds a TextColor, along with click,
     * hover, insertion and font.
     */
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) { this.color = color; this.formats = formats; }

    /** applyFormat */
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f, formats);
        EnumSet<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new Style(color, s);
    }
    public Style applyFormats(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) s = s.applyFormat(f);
        return s;
    }

    public boolean isEmpty() { return color == null && formats.isEmpty(); }
    public boolean has(ChatFormatting f) { return f == color || formats.contains(f); }

    @Override public boolean equals(Object o) { return o instanceof Style s && s.color == color && s.formats.equals(formats); }
    @Override public int hashCode() { return 31 * (color == null ? 0 : color.hashCode()) + formats.hashCode(); }
    @Override public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
