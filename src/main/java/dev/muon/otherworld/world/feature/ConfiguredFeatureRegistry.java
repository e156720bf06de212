/*
 * Holds a deferred register for configured features in the otherworld namespace and attaches it to
 * the given event bus. No entries are added here, so register attaches an empty register and
 * writes a log line.
 */
package dev.muon.otherworld.world.feature;

import dev.muon.otherworld.Otherworld;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class ConfiguredFeatureRegistry {
    public static final DeferredRegister<ConfiguredFeature<?, ?>> CONFIGURED_FEATURES =
            DeferredRegister.create(Registries.f_256911_, "otherworld");

    public static void register(IEventBus eventBus) {
        CONFIGURED_FEATURES.register(eventBus);
        Otherworld.LOGGER.info("Registering configured features for otherworld");
    }
}
