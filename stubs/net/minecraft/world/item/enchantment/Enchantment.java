// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item.enchantment;

/** An enchantment kind; stacks store it by its id in Registry.byKey(Registries.ENCHANTMENT). */
public class Enchantment {
    private final int maxLevel;

    public Enchantment(int maxLevel) { this.maxLevel = maxLevel; }
    public Enchantment() { this(1); }

}
