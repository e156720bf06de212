// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/** A signed book: its pages, title and author live in the stack's tag; the title names the stack. */
public class WrittenBookItem extends Item {
    public WrittenBookItem(Properties properties) { super(properties); }

    @Override
    public Component getName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && !tag.m_128461_("title").isEmpty()) return Component.m_237113_(tag.m_128461_("title"));
        return super.getName(stack);
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}
