// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing and has no page buttons, unlike the game's book screen, whose access reads pages
 * by count and index.
 */
public class BookViewScreen extends Screen {
    protected final BookAccess bookAccess;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.m_237113_(""));
        this.bookAccess = bookAccess;
    }

    public BookAccess bookAccess() { return bookAccess; }

    public interface BookAccess {
        List<String> pages();
    }

    /** Reads the pages (JSON text, as stored) of a written book stack. */
    public static class WrittenBookAccess implements BookAccess {
        private final ItemStack stack;
        private final List<String> pages = new ArrayList<>();

        public WrittenBookAccess(ItemStack stack) {
            this.stack = stack;
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                ListTag list = tag.m_128437_("pages", 8);
                for (int i = 0; i < list.size(); i++) pages.add(list.m_128778_(i));
            }
        }

        public ItemStack stack() { return stack; }

        @Override public List<String> pages() { return pages; }
    }
}
