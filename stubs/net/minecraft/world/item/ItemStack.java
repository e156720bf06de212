// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/** An item, a count and an optional tag; saved as {id, Count, tag} with the item's registry id. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }
    /** getItem; air for an empty stack */
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    /** is(item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int n) { if (this != f_41583_) count = n; }
    /** shrink */
    public void m_41774_(int n) { m_41764_(count - n); }
    public void grow(int n) { m_41764_(count + n); }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }

    /** copy, tag included */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }

    public boolean m_41782_() { return tag != null; }
    /** getTag, null when there is none */
    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    /** setTag */
    public void m_41751_(CompoundTag t) { tag = t; }

    /** getHoverName: a name set with setHoverName, else the item's name */
    public Component m_41611_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        // The name is stored and read as plain text, so any style is lost; vanilla keeps it as
        // JSON text and parses it back into a component.
        if (display != null && display.m_128441_("Name")) return Component.m_237113_(display.m_128461_("Name"));
        return m_41720_().getName(this);
    }
    /**
     * A null name fails here; vanilla removes the stored name instead.
     */
    public void setHoverName(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
    }

    public Rarity getRarity() { return m_41720_().getRarity(this); }
    public boolean isEnchanted() { return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty(); }
    public int getEnchantmentLevel(Enchantment enchantment) { return EnchantmentHelper.m_44831_(this).getOrDefault(enchantment, 0); }
    /** Glint, as the item decides (Item.m_5812_). */
    public boolean isFoil() { return m_41720_().m_5812_(this); }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = Registry.byKey(Registries.ITEM).getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.putByte("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: reads what save wrote; unknown ids give the empty stack */
    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item it = id == null ? null : Registry.byKey(Registries.ITEM).get(id);
        if (it == null || it == Items.AIR) return f_41583_;
        ItemStack s = new ItemStack(it, in.getByte("Count"));
        if (in.m_128441_("tag")) s.tag = in.m_128469_("tag").m_6426_();
        return s;
    }

    // using the stack: these hand over to the item
    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    /**
     * Hands straight to the item. Vanilla first refuses a player who may not build, unless the
     * block is allowed for adventure mode, and awards the item-used statistic on success.
     */
    public InteractionResult useOn(UseOnContext context) { return m_41720_().m_6225_(context); }
    public int getUseDuration() { return m_41720_().m_8105_(this); }
    public UseAnim getUseAnimation() { return m_41720_().m_6164_(this); }
    public void onUseTick(Level level, LivingEntity entity, int remaining) { m_41720_().m_5929_(level, entity, this, remaining); }
    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) { if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected); }

    /** Name line, the item's own lines, then whatever ItemTooltipEvent listeners add. */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41611_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
