// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A line of styled text ready to draw (kept as its plain text and style). */
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = forward("", Style.EMPTY);

    String text();
    Style style();

    static FormattedCharSequence forward(String text, Style style) { return new Simple(text, style); }

    record Simple(String text, Style style) implements FormattedCharSequence {}
}
