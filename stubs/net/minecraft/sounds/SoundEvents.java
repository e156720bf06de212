// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays, registered in the sound registry under their ids. */
public final class SoundEvents {
    private SoundEvents() {}

    private static SoundEvent register(String path) {
        Registry<SoundEvent> reg = BuiltInRegistries.SOUND_EVENT != null ? BuiltInRegistries.SOUND_EVENT : Registry.byKey(Registries.SOUND_EVENT);
        ResourceLocation id = new ResourceLocation("minecraft", path);
        // A path that is already registered gives back the registered event. Vanilla registers
        // each sound once, and adding a duplicate key to its registry fails.
        SoundEvent existing = reg.get(id);
        return existing != null ? existing : reg.register(id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String path) {
        register(path);
        return Registry.byKey(Registries.SOUND_EVENT).m_203636_(ResourceKey.m_135785_(Registries.SOUND_EVENT, new ResourceLocation("minecraft", path))).orElseThrow();
    }

    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11737_ = register("block.beacon.ambient");
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11860_ = register("block.end_portal.spawn");
    public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl");
    public static final SoundEvent f_11898_ = register("entity.ender_eye.launch");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11983_ = register("block.glass.break");
    public static final SoundEvent f_12015_ = register("entity.item_frame.add_item");
    public static final SoundEvent f_12019_ = register("entity.item_frame.remove_item");
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12107_ = register("item.lodestone_compass.lock");
    public static final SoundEvent f_12376_ = register("ui.toast.challenge_complete");
    public static final Holder.Reference<SoundEvent> f_12082_ = registerForHolder("music.dragon");
    public static final Holder.Reference<SoundEvent> MUSIC_MENU = registerForHolder("music.menu");
}
