/*
 * Holds the mod's deferred register for structure types and the resource keys of three structures.
 * Each key names a structure in the structure registry by an id under the mod namespace. register
 * must be called with the mod event bus during startup so that the deferred register can add its
 * entries.
 */
package dev.muon.otherworld.world.structure;

import dev.muon.otherworld.Otherworld;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class StructureRegistry {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "otherworld");

    public static final ResourceKey<Structure> LICHS_SANCTUM = ResourceKey.m_135785_(
            Registries.f_256944_,
            Otherworld.loc("lichs_sanctum")
    );

    public static final ResourceKey<Structure> ALTAR_OF_LIFE = ResourceKey.m_135785_(
            Registries.f_256944_,
            Otherworld.loc("altar_of_life")
    );

    public static final ResourceKey<Structure> RIFT_ALTAR = ResourceKey.m_135785_(
            Registries.f_256944_,
            Otherworld.loc("rift_altar")
    );

    public static void register(IEventBus eventBus) {
        // The deferred register adds its entries later, when the bus fires its registry events, so
        // the log line only marks the hookup.
        STRUCTURE_TYPES.register(eventBus);
        Otherworld.LOGGER.info("Registering structure types for otherworld");
    }
}
