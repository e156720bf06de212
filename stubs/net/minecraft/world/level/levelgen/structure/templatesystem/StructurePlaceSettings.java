// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private Mirror mirror = Mirror.NONE;
    /**
     * Nothing here sets the pivot, so it stays at the origin; the game's class has a setter for
     * it.
     */
    private BlockPos rotationPivot = BlockPos.f_121853_;
    private boolean ignoreEntities;

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation r) { rotation = r; return this; }
    /** setMirror */
    public StructurePlaceSettings m_74377_(Mirror m) { mirror = m; return this; }
    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean ignore) { ignoreEntities = ignore; return this; }

    public Rotation getRotation() { return rotation; }
    public Mirror getMirror() { return mirror; }
    public BlockPos getRotationPivot() { return rotationPivot; }
}
