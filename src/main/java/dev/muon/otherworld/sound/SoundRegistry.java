/*
 * Collects the mod's sound events in a deferred register under the otherworld namespace and
 * attaches it to an event bus when register is called. Each entry's SoundEvent is built lazily
 * from the id that Otherworld.loc returns for its name.
 */
package dev.muon.otherworld.sound;

import dev.muon.otherworld.Otherworld;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundRegistry {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "otherworld");

    public static final RegistryObject<SoundEvent> INFUSION_START = registerSoundEvent("infusion");
    public static final RegistryObject<SoundEvent> CHANNELED_WAIL = registerSoundEvent("channeled_wail");
    public static final RegistryObject<SoundEvent> GRAND_CHANNEL = registerSoundEvent("grand_channel");

    /**
     * A dotted name such as music.nexus_point is passed unchanged as both the registry name and
     * the argument to Otherworld.loc.
     */
    public static final RegistryObject<SoundEvent> NEXUS_POINT_MUSIC = registerSoundEvent("music.nexus_point");

    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        ResourceLocation id = Otherworld.loc(name);
        // The supplier runs only when the deferred register fires, so the SoundEvent is created
        // then and not when this class loads.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }

    /**
     * The static fields above are already filled in by class loading, so calling this attaches all
     * four entries to the bus.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
        Otherworld.LOGGER.info("Registered Sound Events for {}", "otherworld");
    }
}
