// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The shared Registry instances (Registry.byKey), SRG names as the mod uses them plus plain aliases. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Item> ITEM = Registry.byKey(Registries.ITEM);
    public static final Registry<Block> BLOCK = Registry.byKey(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.byKey(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = Registry.byKey(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = Registry.byKey(Registries.SOUND_EVENT);
    public static final Registry<MobEffect> MOB_EFFECT = Registry.byKey(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = Registry.byKey(Registries.ATTRIBUTE);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = Registry.byKey(Registries.PARTICLE_TYPE);

    public static final Registry<SoundEvent> f_256894_ = SOUND_EVENT;
    public static final Registry<Block> f_256975_ = BLOCK;
    public static final Registry<Attribute> f_256951_ = ATTRIBUTE;

    static { bootstrap(); }

    /** Makes sure the vanilla entries the stand-ins define (sounds, particles) are registered. */
    public static void bootstrap() {
        // Unlike the vanilla bootstrap, which fills every built-in registry, this one only forces
        // SoundEvents and ParticleTypes to load, so their entries register through those classes'
        // static fields.
        for (String c : new String[]{"net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes"}) {
            try { Class.forName(c, true, BuiltInRegistries.class.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }
}
