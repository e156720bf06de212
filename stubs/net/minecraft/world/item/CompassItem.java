// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

public class CompassItem extends Item implements Vanishable {
    public CompassItem(Properties properties) { super(properties); }
}
