/*
 * Item with no behaviour beyond the base Item, built from the properties it is given.
 */
package dev.muon.otherworld.item;

import net.minecraft.world.item.Item;

public class NecklaceOfSorrowItem extends Item {

    public NecklaceOfSorrowItem(Properties properties) {
        super(properties);
    }
}
