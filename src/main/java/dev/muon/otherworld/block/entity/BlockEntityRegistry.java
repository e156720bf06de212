/*
 * Declares the mod's block entity types in a Forge DeferredRegister under the "otherworld"
 * namespace, each pairing a constructor reference with the single block from BlockRegistry that
 * may hold it. The suppliers run only when Forge fires registration, so the BlockRegistry entries
 * they read must already be registered. register(eventBus) must be called during mod setup before
 * any of these RegistryObjects can resolve.
 */
package dev.muon.otherworld.block.entity;

import dev.muon.otherworld.block.BlockRegistry;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockEntityRegistry {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "otherworld");

    /**
     * The block entity constructors call .get() on these objects, so no block entity can be
     * created before this registration has run.
     */
    public static final RegistryObject<BlockEntityType<PlacedIceHeartBlockEntity>> PLACED_ICE_HEART_BE =
            BLOCK_ENTITIES.register("placed_ice_heart_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            PlacedIceHeartBlockEntity::new,
                            BlockRegistry.PLACED_ICE_HEART.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<NexusAltarBlockEntity>> NEXUS_ALTAR_BE =
            BLOCK_ENTITIES.register("nexus_altar_be", () ->
                    BlockEntityType.Builder.m_155273_(
                                    NexusAltarBlockEntity::new,
                                    BlockRegistry.NEXUS_ALTAR.get())
                            .m_58966_(null) // No datafixer needed here
            );

    public static final RegistryObject<BlockEntityType<NexusReturnPortalBlockEntity>> NEXUS_RETURN_PORTAL_BE =
            BLOCK_ENTITIES.register("nexus_return_portal_be", () ->
                    BlockEntityType.Builder.m_155273_(
                                    NexusReturnPortalBlockEntity::new,
                                    BlockRegistry.NEXUS_RETURN_PORTAL.get())
                            .m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<NexusExitPortalBlockEntity>> NEXUS_EXIT_PORTAL_BE =
            BLOCK_ENTITIES.register("nexus_exit_portal_be", () ->
                    BlockEntityType.Builder.m_155273_(
                                    NexusExitPortalBlockEntity::new,
                                    BlockRegistry.NEXUS_EXIT_PORTAL.get())
                            .m_58966_(null)
            );

    /**
     * Call this once with the mod event bus; without it the deferred entries are never registered
     * and each .get() above fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
