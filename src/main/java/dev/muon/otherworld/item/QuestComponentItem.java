/*
 * Plain Item subclass that adds no behaviour of its own.
 */
package dev.muon.otherworld.item;

import net.minecraft.world.item.Item;

public class QuestComponentItem extends Item {

    public QuestComponentItem(Properties properties) {
        super(properties);
    }
}
