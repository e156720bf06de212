/*
 * Declares the mod's four blocks in a deferred register under the otherworld namespace. Each
 * supplier builds its block from that block class's own properties() only when the register fires
 * on the mod bus.
 */
package dev.muon.otherworld.block;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockRegistry {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "otherworld");

    /**
     * Each RegistryObject is a handle whose get() yields the block only after registration has
     * run.
     */
    public static final RegistryObject<Block> NEXUS_ALTAR = BLOCKS.register("nexus_altar",
            () -> new NexusAltarBlock(NexusAltarBlock.properties()));
    public static final RegistryObject<Block> NEXUS_RETURN_PORTAL = BLOCKS.register("nexus_return_portal",
            () -> new NexusReturnPortalBlock(NexusReturnPortalBlock.properties()));
    public static final RegistryObject<Block> NEXUS_EXIT_PORTAL = BLOCKS.register("nexus_exit_portal",
            () -> new NexusExitPortalBlock(NexusExitPortalBlock.properties()));
    public static final RegistryObject<Block> PLACED_ICE_HEART = BLOCKS.register("placed_ice_heart",
            () -> new PlacedIceHeartBlock(PlacedIceHeartBlock.properties()));

    /**
     * Must be called with the mod event bus, as the mod constructor does, or none of these entries
     * are registered.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
