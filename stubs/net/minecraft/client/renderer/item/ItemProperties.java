// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The item properties the client's item models read, per item. */
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    /** register: the item's property under that name, for its model's overrides to read. */
    public static void m_174570_(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
    }

    /** The property as the item model reads it; null when the item has none under that name. */
    public static ItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
