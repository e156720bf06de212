// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A damage type with the entity that dealt it directly (arrow, fist) and the one responsible. */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity, causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }
    /** From a registered damage type key, e.g. DamageTypes.GENERIC. */
    public DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this(Registry.byKey(Registries.DAMAGE_TYPE).m_203636_(key).orElseThrow(() -> new IllegalArgumentException("Unknown damage type " + key)),
                directEntity, causingEntity);
    }
    public DamageSource(ResourceKey<DamageType> key, Entity entity) { this(key, entity, entity); }
    public DamageSource(ResourceKey<DamageType> key) { this(key, null, null); }

    public DamageType type() { return type.m_203334_(); }
    /** getEntity: the entity responsible */
    public Entity m_7639_() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    /** is(key) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }

    @Override public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
