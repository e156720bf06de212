// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.item;

import net.minecraft.world.item.Item;

/** An item spells are cast with (staffs and the like). */
public class CastingItem extends Item {
    public CastingItem(Properties properties) { super(properties); }
}
