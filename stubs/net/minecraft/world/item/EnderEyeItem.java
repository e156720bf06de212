// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

public class EnderEyeItem extends Item {
    public EnderEyeItem(Properties properties) { super(properties); }
}
