// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks the mod names (SRG fields) and a few more for hosts and tests, registered in the block registry. */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().air()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60913_(1.5F, 6.0F)));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60913_(-1.0F, 3600000.0F)));
    /**
     * Lava here is a plain Block with no fluid behind it, unlike Minecraft's liquid block for
     * lava.
     */
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().m_284180_(MapColor.FIRE).m_60910_().m_60978_(100.0F).m_60953_(s -> 15).m_222994_()));
    public static final Block f_50257_ = register("end_portal", new EndPortalBlock(Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60910_().m_60953_(s -> 15).m_60913_(-1.0F, 3600000.0F).m_222994_()));
    public static final Block f_50258_ = register("end_portal_frame", new EndPortalFrameBlock(Properties.m_284310_().m_284180_(MapColor.STONE).m_60918_(SoundType.GLASS).m_60953_(s -> 1).m_60913_(-1.0F, 3600000.0F)));
    /**
     * A plain Block with no 0.989 friction, so it is not slippery as Minecraft's blue ice is.
     */
    public static final Block f_50568_ = register("blue_ice", new Block(Properties.m_284310_().m_284180_(MapColor.f_283828_).m_60978_(2.8F).m_60918_(SoundType.GLASS)));
    /**
     * A plain Block, not Minecraft's lightning rod block, so it has no facing and no power.
     */
    public static final Block f_152587_ = register("lightning_rod", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60913_(3.0F, 6.0F).m_60955_()));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(Properties.m_284310_().m_284180_(MapColor.WOOD).m_60978_(2.0F).m_60953_(s -> s.m_61143_(CampfireBlock.LIT) ? 15 : 0).m_60955_()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.m_284310_().m_284180_(MapColor.WOOD).m_60978_(0.2F).m_60955_()));
    /**
     * No light level here, where Minecraft's anchor glows more as its charge rises.
     */
    public static final Block RESPAWN_ANCHOR = register("respawn_anchor", new RespawnAnchorBlock(Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(50.0F, 1200.0F)));

    private static Block register(String id, Block block) { return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block); }

    /** Loads this class, so the blocks above are in the registry. */
    public static void bootstrap() {}
}
