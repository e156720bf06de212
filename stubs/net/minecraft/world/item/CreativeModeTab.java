// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative tab: title, icon and the item list its generator fills (buildContents). */
public class CreativeModeTab {
    public record ItemDisplayParameters(boolean hasPermissions) {}

    public interface Output {
        /** accept */
        void m_246326_(ItemLike item);
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title; this.icon = icon; this.generator = generator;
    }

    public static Builder builder() { return new Builder(); }

    public ItemStack getIconItem() { return icon == null ? ItemStack.f_41583_ : icon.get(); }

    public List<ItemStack> buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // The same item can be added twice here; vanilla's display builder throws
        // IllegalStateException when a tab gets the same stack twice.
        if (generator != null) generator.accept(parameters, item -> items.add(new ItemStack(item)));
        return items;
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon, generator); }
    }
}
