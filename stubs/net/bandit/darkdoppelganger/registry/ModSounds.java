// Stand-in for Dark Doppelganger (written from otherworld's calls).
package net.bandit.darkdoppelganger.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Only a lookup by id; OtherMods.registerAll registers the sound.
     */
    public static final RegistryObject<SoundEvent> BOSS_LAUGH = RegistryObject.create(new ResourceLocation("darkdoppelganger", "boss_laugh"), Registries.SOUND_EVENT, "darkdoppelganger");
}
