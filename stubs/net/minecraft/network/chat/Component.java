// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** Plain text of this component and its siblings. */
    String getString();
    Style getStyle();
    List<Component> getSiblings();
    MutableComponent copy();
    /** getVisualOrderText */
    default net.minecraft.util.FormattedCharSequence m_7532_() { return net.minecraft.util.FormattedCharSequence.forward(getString(), getStyle()); }

    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }
    static MutableComponent empty() { return MutableComponent.literal(""); }
}
