/*
 * Holds a deferred register for placed features in the otherworld namespace and attaches it to the
 * given event bus. No entries are added here, so register attaches an empty register and logs.
 */
package dev.muon.otherworld.world.feature;

import dev.muon.otherworld.Otherworld;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class PlacedFeatureRegistry {
    public static final DeferredRegister<PlacedFeature> PLACED_FEATURES =
            DeferredRegister.create(Registries.f_256988_, "otherworld");

    public static void register(IEventBus eventBus) {
        PLACED_FEATURES.register(eventBus);
        Otherworld.LOGGER.info("Registering placed features for otherworld");
    }
}
