// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

/** Literal text or a translation key with arguments, plus style and appended siblings. */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    protected MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    static MutableComponent literal(String text) { return new MutableComponent(Objects.requireNonNull(text), null, null); }
    static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args); }

    public String getKey() { return key; }

    /** Own text: a literal's text, or a translation key followed by its arguments in brackets (no language files are loaded). */
    protected String contentString() {
        if (key == null) return text;
        if (args.length == 0) return key;
        StringBuilder sb = new StringBuilder(key).append('[');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            // Unlike the game, which formats arguments into the translated text, arguments trail
            // the key here: key a.b with 1 and "x" gives a.b[1, x].
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(']').toString();
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(contentString());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public MutableComponent copy() {
        // Siblings are copied deeply here, so changing a copied sibling leaves the original alone;
        // the game's copy puts the same sibling objects in a new list.
        MutableComponent c = new MutableComponent(text, key, args == null ? null : args.clone());
        c.style = style;
        for (Component s : siblings) c.siblings.add(s.copy());
        return c;
    }

    public MutableComponent m_130940_(ChatFormatting f) { style = style.applyFormat(f); return this; }
    public MutableComponent m_130944_(ChatFormatting... fs) { style = style.applyFormats(fs); return this; }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String s) { return append(Component.m_237113_(s)); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(m.text, text) && Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return Objects.hash(text, key, style, siblings) * 31 + Arrays.hashCode(args); }
    @Override public String toString() {
        return (key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (style.isEmpty() ? "" : "[" + style + "]") + (siblings.isEmpty() ? "" : siblings);
    }
}
