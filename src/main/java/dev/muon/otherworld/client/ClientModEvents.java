/*
 * Connects the mod's client-only hooks to Forge. The outer class listens on the mod bus for
 * one-time setup and registration events, and the nested class listens on the Forge bus for tick
 * events. Setup gives the Void Compass its angle property. Registration binds the elemental_nexus
 * dimension id to ElementalNexusEffects and binds three block entity types to their renderers. The
 * end phase of each client tick advances ClientHeartTransformHandler.
 */
package dev.muon.otherworld.client;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.entity.BlockEntityRegistry;
import dev.muon.otherworld.client.renderer.block.NexusAltarRenderer;
import dev.muon.otherworld.client.renderer.blockentity.NexusExitPortalRenderer;
import dev.muon.otherworld.client.renderer.blockentity.NexusReturnPortalRenderer;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.item.VoidCompassItem;

import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "otherworld", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Lifecycle and registration events arrive on the MOD bus, but tick events come through the
     * FORGE bus, so the tick listener needs its own subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "otherworld", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeEvents {

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // ClientTickEvent fires in both START and END phases each tick. Returning on anything
            // but END keeps the particle handler from running twice per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            ClientHeartTransformHandler.tick();
        }
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Minecraft gives the compass "angle" property to its own compasses only; the Void
        // Compass's model reads it to turn the needle toward the target its search stored.
        event.enqueueWork(() -> ItemProperties.m_174570_(ItemRegistry.VOID_COMPASS.get(), new ResourceLocation("angle"),
                new CompassItemPropertyFunction((level, stack, entity) -> VoidCompassItem.getTargetPosition(stack))));
    }

    @SubscribeEvent
    public static void registerDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        Otherworld.LOGGER.info("Registering dimension effects for {}", "otherworld");
        // Dimension types choose their special effects by this id, so the namespace and path must
        // stay in step with the nexus dimension's effects key.
        event.register(
                ResourceLocation.fromNamespaceAndPath("otherworld", "elemental_nexus"),
                new ElementalNexusEffects()
        );
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        Otherworld.LOGGER.info("Registering BlockEntity Renderers for {}", "otherworld");
        // Each constructor reference is the provider the renderer is built from for that block
        // entity type.
        event.registerBlockEntityRenderer(BlockEntityRegistry.NEXUS_ALTAR_BE.get(),
                NexusAltarRenderer::new);
        event.registerBlockEntityRenderer(BlockEntityRegistry.NEXUS_RETURN_PORTAL_BE.get(),
                NexusReturnPortalRenderer::new);
        event.registerBlockEntityRenderer(BlockEntityRegistry.NEXUS_EXIT_PORTAL_BE.get(),
                NexusExitPortalRenderer::new);

    }
}
