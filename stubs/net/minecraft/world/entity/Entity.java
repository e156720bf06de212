// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/** Position, rotation, identity, name, tags and level of anything in a level. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed, noGravity, invisible, glowingTag, customNameVisible;
    private Component customName;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    /** noPhysics */
    public boolean f_19794_;
    /** tickCount */
    public int f_19797_;
    public final RandomSource f_19796_ = RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** defineSynchedData */
    protected abstract void m_8097_();
    /** readAdditionalSaveData */
    public abstract void m_7378_(CompoundTag tag);
    /** addAdditionalSaveData */
    public abstract void m_7380_(CompoundTag tag);

    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /** tick */
    public void m_8119_() { f_19797_++; }

    // position and rotation
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /** getY(scale): the height at the given fraction of the bounding box */
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** teleportTo within the current level */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }

    // size
    public float getBbWidth() { return type == null ? 0.6F : type.getWidth(); }
    public float m_20206_() { return type == null ? 1.8F : type.getHeight(); }
    public float getEyeHeight() { return m_20206_() * 0.85F; }
    public double m_20188_() { return y + getEyeHeight(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    /**
     * The partial tick is ignored. Vanilla interpolates between the previous and current position,
     * but this always returns the current eye position.
     */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }
    public AABB m_20191_() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    /** Unit look vector: yaw 0 faces +Z (south), yaw 90 faces -X, pitch 90 looks down. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // naming and flags
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type == null ? "entity.unknown" : type.getDescriptionId()); }
    public Component m_7770_() { return customName; }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public boolean m_20145_() { return invisible; }
    public void m_146915_(boolean v) { glowingTag = v; }

    // life
    public boolean m_213877_() { return removed; }
    public boolean isAlive() { return !removed; }
    /** discard */
    public void m_146870_() { removed = true; }
    /** Entities without health take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /** playSound at this entity (neutral channel), heard by everyone */
    public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        // Unlike vanilla, a silent entity still plays the sound, and the channel is always NEUTRAL
        // instead of the entity's own sound source.
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch);
    }

    // dimensions
    public boolean m_6072_() { return !removed; }

    /** changeDimension to the destination level's spawn point */
    public Entity m_5489_(ServerLevel dest) {
        // Vanilla and Forge send the entity through a portal, or to the End platform. This stub
        // puts it on the destination's shared spawn, centred on the block.
        return changeDimension(dest, new ITeleporter() {
            @Override
            public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, java.util.function.Function<ServerLevel, PortalInfo> d) {
                BlockPos p = destWorld.m_220360_();
                return new PortalInfo(new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5), Vec3.f_82478_, yRot, xRot);
            }
        });
    }

    /** Forge: moves this entity into dest where the teleporter's PortalInfo says; the entity object stays the same. */
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        if (removed || !(level instanceof ServerLevel from)) return null;
        // Forge passes the vanilla portal search as this default. This stub's default keeps the
        // current position, motion and rotation.
        PortalInfo info = teleporter.getPortalInfo(this, dest, d -> new PortalInfo(m_20182_(), deltaMovement, yRot, xRot));
        if (info == null) return null;
        // The portal flag given to the lambda is ignored. Vanilla instead creates a new entity of
        // the same type in dest and removes this one.
        return teleporter.placeEntity(this, from, dest, yRot, portal -> {
            moveToLevel(dest);
            m_6034_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_);
            deltaMovement = info.f_77677_;
            yRot = info.f_77678_;
            xRot = info.f_77679_;
            return this;
        });
    }

    /** Leaves the current level and joins dest (its entity list); the teleport itself sets the position. */
    protected void moveToLevel(Level dest) {
        if (dest == level) return;
        if (level != null) level.removeEntity(this);
        level = dest;
        dest.m_7967_(this);
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
