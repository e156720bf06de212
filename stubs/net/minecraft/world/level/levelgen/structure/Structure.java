// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure;

/** A kind of structure; it is known by its id in the structure registry, and its starts are placed by hand. */
public class Structure {
    public Structure() {}
}
