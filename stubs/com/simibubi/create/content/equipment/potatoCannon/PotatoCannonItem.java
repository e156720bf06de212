// Stand-in for Create (written from otherworld's calls).
package com.simibubi.create.content.equipment.potatoCannon;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;

/** Fires items that have a projectile type; the types come from data loaded with the server. */
public class PotatoCannonItem extends ProjectileWeaponItem {
    private static volatile Set<Item> projectileTypes;

    public PotatoCannonItem(Properties properties) { super(properties); }


    /** Testing a stack before the projectile types are loaded throws IllegalStateException. */
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return stack -> {
            Set<Item> types = projectileTypes;
            if (types == null) throw new IllegalStateException("Potato cannon projectile types are not loaded");
            return types.contains(stack.m_41720_());
        };
    }
}
