// Stand-in for Create (written from otherworld's calls).
package com.simibubi.create.content.kinetics.belt.transport;

import net.minecraft.world.item.ItemStack;

/** A stack carried on a belt or held by a machine. */
public class TransportedItemStack {
    public ItemStack stack;

    public TransportedItemStack(ItemStack stack) { this.stack = stack; }
}
