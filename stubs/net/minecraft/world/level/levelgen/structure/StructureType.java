// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure;

/** The type (serializer) of a structure; nothing is decoded here. */
public interface StructureType<S extends Structure> {}
