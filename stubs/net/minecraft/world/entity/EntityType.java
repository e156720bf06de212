// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * An entity kind: a factory (type, level) -> entity and a size. Other stand-ins make types with
 * the public constructor and register them in Registry.byKey(Registries.ENTITY_TYPE).
 */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static final EntityType<Player> f_20532_ = vanilla("player", null, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Zombie::new, 0.6F, 1.95F);

    private final EntityFactory<T> factory;
    private final float width, height;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float w, float h) {
        EntityType<T> type = new EntityType<>(factory, w, h);
        Registry.byKey(Registries.ENTITY_TYPE).register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public String getDescriptionId() {
        ResourceLocation id = Registry.byKey(Registries.ENTITY_TYPE).getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    /** byString: the registered type for an id such as "cataclysm:scylla" */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        return loc == null ? Optional.empty() : Optional.ofNullable(Registry.byKey(Registries.ENTITY_TYPE).get(loc));
    }

    /** create: a new entity of this type in the level, not yet added; null when the type has no factory */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    /** spawn: creates the entity at the block's bottom centre and adds it to the level */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T e = m_20615_(level);
        if (e == null) return null;
        e.moveTo(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        if (e instanceof Mob mob) mob.spawnType = reason;
        level.m_7967_(e);
        return e;
    }

    @Override
    public String toString() {
        ResourceLocation id = Registry.byKey(Registries.ENTITY_TYPE).getKey(this);
        return "EntityType[" + id + "]";
    }
}
