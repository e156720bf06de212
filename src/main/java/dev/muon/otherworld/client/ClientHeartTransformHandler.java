package dev.muon.otherworld.client;

import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.particle.ShockwaveParticleOptions;
import io.redspace.ironsspellbooks.particle.ZapParticleOption;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Client-side handler for heart transformation visual effects.
 * Tracks items currently being transformed and spawns particle effects
 * around them.
 */
public class ClientHeartTransformHandler {

    // Track items currently being transformed (entityId -> transformationType)
    private static final Map<Integer, String> transformingItems = new ConcurrentHashMap<>();

    // Particle colors for each element (RGB)
    private static final Vector3f FIRE_COLOR = new Vector3f(1.0f, 0.4f, 0.1f);
    private static final Vector3f ICE_COLOR = new Vector3f(0.6f, 0.85f, 1.0f);
    private static final Vector3f LIGHTNING_COLOR = new Vector3f(0.9f, 0.95f, 1.0f);

    private static final float SHOCKWAVE_SCALE = 1.5f;

    /**
     * Start tracking an item for transformation effects.
     */
    public static void startTracking(int entityId, String transformationType) {
        // The map is concurrent because tracking can be started or stopped from a different thread
        // than the one running tick.
        transformingItems.put(entityId, transformationType);
    }

    /**
     * Stop tracking an item (transformation complete or cancelled).
     */
    public static void stopTracking(int entityId) {
        transformingItems.remove(entityId);
    }

    /**
     * Called from client tick to spawn particles for all tracked items.
     */
    public static void tick() {
        // With no level loaded, every tracked id is stale, so the whole map is dropped.
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            transformingItems.clear();
            return;
        }

        // Iterate over tracked items
        Iterator<Map.Entry<Integer, String>> iterator = transformingItems.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            int entityId = entry.getKey();
            String type = entry.getValue();

            // Ids are looked up every tick; an entity that has despawned or been removed is
            // untracked here, so a missed stopTracking call cannot leak an entry.
            Entity entity = level.m_6815_(entityId);
            if (entity == null || entity.m_213877_()) {
                iterator.remove();
                continue;
            }

            // Spawn effects for items to showcase the transformation
            if (entity instanceof ItemEntity itemEntity) {
                spawnChargingParticles(itemEntity, level, type);
            }
        }
    }

    /**
     * Spawn charging particles for a single item entity - swirling energy effect.
     */
    private static void spawnChargingParticles(ItemEntity itemEntity, Level level, String type) {
        double x = itemEntity.m_20185_();
        double y = itemEntity.m_20186_();
        double z = itemEntity.m_20189_();

        // Swirling particles around the item
        float swirlRadius = 0.7f;
        float swirlHeight = 0.5f;
        float speed = 0.08f;

        // Center point (slightly above item)
        double centerY = y + 0.2;

        // An unknown type yields no particles at all; spawnFinalEffects instead falls back to
        // fire.
        ParticleOptions particleType = switch (type) {
            case "fire" -> ParticleTypes.f_123744_;
            case "ice" -> ParticleTypes.f_175821_;
            case "lightning" -> ParticleRegistry.ELECTRICITY_PARTICLE.get();
            default -> null;
        };

        if (particleType == null)
            return;

        // Spawn swirling particles that orbit around the item
        for (int i = 0; i < 3; i++) {
            double angle = level.f_46441_.m_188501_() * 2 * Math.PI;
            double offsetX = swirlRadius * Math.cos(angle);
            double offsetZ = swirlRadius * Math.sin(angle);
            double offsetY = level.f_46441_.m_188501_() * swirlHeight;

            // Tangential velocity so the particles swirl around the item
            double velX = -offsetZ * speed;
            double velZ = offsetX * speed;
            double velY = (level.f_46441_.m_188501_() - 0.5f) * 0.02;

            level.m_6485_(
                    particleType,
                    true,
                    x + offsetX,
                    centerY + offsetY,
                    z + offsetZ,
                    velX, velY, velZ);
        }


        // Rising beam particles above the item
        if (level.m_46467_() % 2 == 0) {
            // Spread is uniform within plus or minus 0.2 blocks of the item centre.
            double sparkX = level.f_46441_.m_188500_() * 0.4 - 0.2 + x;
            double sparkY = centerY + swirlHeight + 0.3;
            double sparkZ = level.f_46441_.m_188500_() * 0.4 - 0.2 + z;

            level.m_6485_(
                    ParticleTypes.f_123809_,
                    true,
                    sparkX, sparkY, sparkZ,
                    0, 0.15 + level.f_46441_.m_188500_() * 0.05, 0);
        }

        // Element-specific effects
        if (type.equals("fire") && level.m_46467_() % 10 == 0) {
            // Occasional burst
            level.m_6485_(
                    ParticleTypes.f_123756_,
                    true,
                    x, y + 0.3, z,
                    0, 0, 0);
        } else if (type.equals("ice") && level.m_46467_() % 8 == 0) {
            // Occasional rising particle
            level.m_6485_(
                    ParticleTypes.f_123796_,
                    true,
                    x, y + 0.3, z,
                    0, 0.05, 0);

        } else if (type.equals("lightning")) {
            double angle = level.f_46441_.m_188501_() * 2 * Math.PI;
            double radius = 0.6;
            double strikeX = x + radius * Math.cos(angle);
            double strikeZ = z + radius * Math.sin(angle);
            double strikeY = y + 0.1;
            double targetY = y + 0.5;

            // The zap runs from a point 0.6 blocks out near the ground to 0.5 above the item.
            ZapParticleOption zapOptions = new ZapParticleOption(new Vec3(x, targetY, z));
            level.m_7106_(zapOptions, strikeX, strikeY, strikeZ, 0, 0, 0);

        }
    }

    /**
     * Spawn final transformation effects - called once for dramatic impact.
     */
    public static void spawnFinalEffects(double x, double y, double z, String type) {
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null)
            return;

        double centerY = y + 0.5;

        // Get color for this element
        Vector3f color = switch (type) {
            case "fire" -> FIRE_COLOR;
            case "ice" -> ICE_COLOR;
            case "lightning" -> LIGHTNING_COLOR;
            default -> FIRE_COLOR;
        };

        // Emit a colored shockwave ring for extra flair
        level.m_6485_(
                new ShockwaveParticleOptions(color, (SHOCKWAVE_SCALE + 0.3f), false, ""),
                true,
                x, centerY, z,
                0, 0, 0);

        // Blastwave pulse
        level.m_6485_(
                new BlastwaveParticleOptions(color, (SHOCKWAVE_SCALE + 0.15f)),
                true,
                x, centerY, z,
                0, 0, 0);

        // Central burst
        level.m_6485_(
                ParticleTypes.f_123747_,
                true,
                x, centerY, z,
                0, 0, 0);

        // Burst of element-specific particles
        for (int i = 0; i < 20; i++) {
            // Horizontal velocity spans plus or minus 0.15 and vertical 0 to 0.2, so the burst
            // only rises.
            double velX = (level.f_46441_.m_188500_() - 0.5) * 0.3;
            double velY = level.f_46441_.m_188500_() * 0.2;
            double velZ = (level.f_46441_.m_188500_() - 0.5) * 0.3;

            ParticleOptions burst = switch (type) {
                case "fire" -> ParticleTypes.f_123744_;
                case "ice" -> ParticleTypes.f_175821_;
                case "lightning" -> ParticleRegistry.ELECTRICITY_PARTICLE.get();
                default -> ParticleTypes.f_123744_;
            };
            level.m_6485_(burst, true, x, y + 0.25, z, velX, velY, velZ);
        }

        // Element-specific finale effects
        if (type.equals("lightning")) {
            // Spawn some lightning strikes around the finale location
            for (int i = 0; i < 8; i++) {
                double angle = level.f_46441_.m_188501_() * 2 * Math.PI;
                // Strikes start 1.0 to 1.5 blocks out, beyond the 0.6 charging radius, and all
                // converge on the finale centre.
                double strikeRadius = 1.0 + level.f_46441_.m_188500_() * 0.5;
                double strikeX = x + strikeRadius * Math.cos(angle);
                double strikeZ = z + strikeRadius * Math.sin(angle);
                double strikeY = y + level.f_46441_.m_188500_() * 0.3;

                ZapParticleOption zapOptions = new ZapParticleOption(new Vec3(x, centerY, z));
                level.m_7106_(zapOptions, strikeX, strikeY, strikeZ, 0, 0, 0);

            }
        }
    }
}
