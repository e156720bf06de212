// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 hotbar), 36-39 armor, 40 offhand. */
public class Inventory {
    public static final int MAIN = 36, ARMOR = 4;
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(MAIN, ItemStack.f_41583_));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(ARMOR, ItemStack.f_41583_));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    /** selected hotbar slot */
    public int selected;

    public Inventory(Player player) { this.player = player; }

    /** getContainerSize */
    public int m_6643_() { return MAIN + ARMOR + 1; }

    private List<ItemStack> list(int slot) { return slot < MAIN ? items : slot < MAIN + ARMOR ? armor : offhand; }
    private int index(int slot) { return slot < MAIN ? slot : slot < MAIN + ARMOR ? slot - MAIN : slot - MAIN - ARMOR; }

    /** getItem */
    public ItemStack m_8020_(int slot) { return slot < 0 || slot >= m_6643_() ? ItemStack.f_41583_ : list(slot).get(index(slot)); }
    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { list(slot).set(index(slot), stack); }

    public ItemStack getSelected() { return items.get(selected); }

    /** add: merges into matching stacks, then empty main slots; true when the whole stack went in */
    public boolean m_36054_(ItemStack stack) {
        // Only main slots are merged into, and true needs the whole stack placed; Minecraft tries
        // the selected slot and offhand first and returns true once any part fits.
        if (stack.m_41619_()) return false;
        for (int i = 0; i < MAIN && !stack.m_41619_(); i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_() && ItemStack.isSameItemSameTags(s, stack) && s.m_41613_() < s.getMaxStackSize()) {
                int n = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
                s.m_41764_(s.m_41613_() + n);
                stack.m_41774_(n);
            }
        }
        for (int i = 0; i < MAIN && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                int n = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                ItemStack put = stack.m_41777_();
                put.m_41764_(n);
                items.set(i, put);
                stack.m_41774_(n);
            }
        }
        return stack.m_41619_();
    }

    public int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_41720_() == item) n += m_8020_(i).m_41613_();
        return n;
    }

    /** inventoryTick for every stack */
    public void tick() {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            // Indices here run 0-40; Minecraft passes each compartment's own index, which restarts
            // at 0 for armor and offhand.
            if (!s.m_41619_()) s.inventoryTick(player.m_9236_(), player, i, i == selected);
        }
    }
}
