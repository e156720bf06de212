// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Fixed-advance font: every visible character is 6 pixels wide; formatting codes take no room. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else w += CHAR_WIDTH;
        }
        return w;
    }

    /** split: wraps the text at spaces (or mid-word when a word is too long) into lines no wider than maxWidth. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (width(candidate) <= maxWidth) { line.setLength(0); line.append(candidate); continue; }
                if (line.length() > 0) { lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle())); line.setLength(0); }
                while (width(word) > maxWidth) {
                    int n = Math.max(1, maxWidth / CHAR_WIDTH);
                    lines.add(FormattedCharSequence.forward(word.substring(0, n), text.getStyle()));
                    word = word.substring(n);
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
        }
        return lines;
    }
}
