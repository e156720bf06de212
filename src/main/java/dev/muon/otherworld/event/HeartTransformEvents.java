/*
 * Turns dropped dragon-heart item entities into elemental stones on the server over a 200-tick
 * transformation. Three triggers start it: a fire-school spell of LEGENDARY rank or higher aimed
 * in a cone, dragon breath of the matching element landing near the heart, and the public
 * triggerTransformation for callers elsewhere. startTransformation marks the entity's persistent
 * data and adds its UUID to transformingItemIds. The server-tick handler walks that shared set
 * each tick, counts the timer down and finally swaps the heart for a stone stack of the same
 * count. Shutdown and entities rejoining a level clear leftover marks, and two right-click
 * handlers place ice and lightning hearts.
 */
package dev.muon.otherworld.event;

import com.github.alexthe666.iceandfire.api.event.DragonFireDamageWorldEvent;
import com.github.alexthe666.iceandfire.entity.DragonType;
import com.github.alexthe666.iceandfire.entity.EntityDragonBase;

import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.network.HeartTransformPacketHandler;
import dev.muon.otherworld.sound.SoundRegistry;
import dev.muon.otherworld.util.MagnetPresenceTracker;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "otherworld")
public class HeartTransformEvents {

    /**
     * Registry keys compared against an item's registry name; QuestItemTaggingEvents keeps its own
     * copies, so both must name the same items.
     */
    private static final ResourceLocation FIRE_DRAGON_HEART_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "fire_dragon_heart");
    private static final ResourceLocation ICE_DRAGON_HEART_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "ice_dragon_heart");
    private static final ResourceLocation LIGHTNING_DRAGON_HEART_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "lightning_dragon_heart");

    /**
     * Half-size in blocks of the box searched around a dragon breath target, so a heart up to 5
     * blocks off on each axis is found.
     */
    private static final double DRAGON_BREATH_RADIUS = 5.0;
    private static final double CONE_RANGE = 10.0;
    /**
     * Cosine of the cone's half-angle, cos 30° ≈ 0.866: a heart counts only when the angle between
     * the look direction and the line to it is at most 30°.
     */
    private static final double CONE_ANGLE_COS = Math.cos(Math.toRadians(30.0));

    /**
     * Keys in the item entity's persistent data: the boolean marks an entity as transforming and
     * blocks a second start, and the other two hold the element name and the remaining ticks.
     */
    private static final String TRANSFORM_TAG = "otherworld:transforming";
    private static final String TRANSFORM_TYPE_TAG = "otherworld:transform_type";
    private static final String TRANSFORM_TIMER_TAG = "otherworld:transform_timer";
    /**
     * Length of a transformation in server ticks, used as the timer's start value.
     */
    private static final int TRANSFORM_DURATION = 200;

    /**
     * UUIDs of transforming entities, read and pruned by onServerTick; entities are looked up by
     * UUID each tick rather than held, so a removed or unloaded one simply drops out.
     */
    private static final Set<UUID> transformingItemIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work is done once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // An explicit iterator lets entries be removed while walking; completeTransformation also
        // removes its own UUID during this loop, which the concurrent set's weakly consistent
        // iterator tolerates.
        Iterator<UUID> iterator = transformingItemIds.iterator();
        while (iterator.hasNext()) {
            UUID itemId = iterator.next();
            boolean found = false;
            // Every server level is searched, so the entity is found whichever dimension holds it;
            // the first match ends the search.
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_8791_(itemId) instanceof ItemEntity itemEntity) {
                    tickTransformingItem(itemEntity, level);
                    found = true;
                    break;
                }
            }
            // No level holds the entity any more, so it stops being tracked; its persistent marks
            // stay and are cleared by onEntityJoinLevel if it loads again.
            if (!found) {
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Marks are cleared on each tracked entity still loaded, so none is saved
        // mid-transformation.
        for (UUID itemId : transformingItemIds) {
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_8791_(itemId) instanceof ItemEntity itemEntity) {
                    clearTransformState(itemEntity);
                    break;
                }
            }
        }
        transformingItemIds.clear();
        // Shutdown resets MagnetPresenceTracker entirely, while onLevelUnload resets only the
        // unloading level's entry.
        MagnetPresenceTracker.clearAll();
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            MagnetPresenceTracker.clearLevel(level.m_46472_());
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Leaves the event alone when the level flag f_46443_ is set; the other handlers use the
        // same flag to limit their work to one side.
        if (event.getLevel().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof ItemEntity itemEntity) {
            CompoundTag data = itemEntity.getPersistentData();
            // An entity joining with the mark still set, such as one loaded from a save taken
            // mid-transformation, is reset here; otherwise the mark would make every later start
            // call return early.
            if (data.m_128471_(TRANSFORM_TAG)) {
                clearTransformState(itemEntity);
            }
        }
    }

    /**
     * Undoes what startTransformation set: removes all three keys and calls two of the same
     * setters with false and 10 in place of true and 220; transformingItemIds is not touched.
     */
    private static void clearTransformState(ItemEntity itemEntity) {
        CompoundTag data = itemEntity.getPersistentData();
        data.m_128473_(TRANSFORM_TAG);
        data.m_128473_(TRANSFORM_TYPE_TAG);
        data.m_128473_(TRANSFORM_TIMER_TAG);
        itemEntity.m_20242_(false);
        itemEntity.m_32010_(10);
    }

    /**
     * Advances one entity by one tick: plays the staged sounds for the current timer value, stores
     * the decremented timer and completes once it reaches 0, which happens on the 200th call.
     */
    private static void tickTransformingItem(ItemEntity itemEntity, ServerLevel level) {
        CompoundTag data = itemEntity.getPersistentData();
        int timer = data.m_128451_(TRANSFORM_TIMER_TAG);
        String transformType = data.m_128461_(TRANSFORM_TYPE_TAG);
        BlockPos pos = itemEntity.m_20183_();

        // Renewed with 20 on every tick, replacing the 220 that startTransformation set, for as
        // long as the transformation lasts.
        itemEntity.m_32010_(20);

        // 199 rather than 200: the first tick still sees the full 200, so the opening sounds play
        // on the second tick.
        if (timer == TRANSFORM_DURATION - 1) {
            level.m_5594_(null, pos, SoundRegistry.INFUSION_START.get(), SoundSource.BLOCKS, 0.3f, 0.9f);
            level.m_5594_(null, pos, SoundRegistry.CHANNELED_WAIL.get(), SoundSource.BLOCKS, 0.8f, 1.0f);
        }

        final int finalSoundTick = 60;
        final float sporadicVolumeMin = 0.15f;
        final float sporadicVolumeMax = 0.2f;

        if (timer == finalSoundTick) {
            level.m_5594_(null, pos, SoundRegistry.INFUSION_START.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        } else if (timer > finalSoundTick && timer < TRANSFORM_DURATION) {
            if (level.f_46441_.m_188503_(20) == 0) {
                // Volume is interpolated between the two bounds by a random factor; pitch starts
                // at 0.7 and adds up to 0.2 times a second random factor.
                float randomVolume = sporadicVolumeMin + level.f_46441_.m_188501_() * (sporadicVolumeMax - sporadicVolumeMin);
                float randomPitch = 0.7f + level.f_46441_.m_188501_() * 0.2f;
                level.m_5594_(null, pos, SoundRegistry.INFUSION_START.get(), SoundSource.BLOCKS, randomVolume, randomPitch);
            }
        }

        // Written back because the timer lives only in the entity's persistent data.
        timer--;
        data.m_128405_(TRANSFORM_TIMER_TAG, timer);

        // <= rather than == so a timer read as 0 or below still finishes instead of counting down
        // past zero.
        if (timer <= 0) {
            completeTransformation(itemEntity, level, transformType);
        }
    }

    /**
     * Ends the transformation: untracks the entity, tells clients to stop, spawns a stone stack
     * with the heart's count at the heart's position and discards the heart.
     */
    private static void completeTransformation(ItemEntity itemEntity, ServerLevel level, String type) {
        ItemStack stack = itemEntity.m_32055_();
        int count = stack.m_41613_();
        double x = itemEntity.m_20185_();
        double y = itemEntity.m_20186_();
        double z = itemEntity.m_20189_();
        int entityId = itemEntity.m_19879_();

        // Untracking and the stop packet come before the type check, so an unknown type still ends
        // tracking and the client effect but leaves the heart in place with no result.
        transformingItemIds.remove(itemEntity.m_20148_());
        HeartTransformPacketHandler.sendStopTransform(level, entityId, type, x, y, z);

        RegistryObject<? extends Item> stoneRegistry = switch (type) {
            case "fire" -> ItemRegistry.FIRE_STONE;
            case "ice" -> ItemRegistry.ICE_STONE;
            case "lightning" -> ItemRegistry.LIGHTNING_STONE;
            default -> null;
        };

        if (stoneRegistry == null) {
            return;
        }

        // A stack of 3 hearts yields 3 stones of the matching element.
        ItemStack resultStones = new ItemStack(stoneRegistry.get(), count);
        ItemEntity newItem = new ItemEntity(level, x, y, z, resultStones);
        // The stone entity starts motionless at the heart's exact coordinates.
        newItem.m_20256_(Vec3.f_82478_);
        newItem.m_32010_(10);
        level.m_7967_(newItem);

        BlockPos pos = itemEntity.m_20183_();

        level.m_5594_(null, pos, SoundEvents.f_11860_, SoundSource.BLOCKS, 1.2f, 1.0f);
        level.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 0.5f, 1.0f);
        itemEntity.m_146870_();
    }

    /**
     * Marks the entity and registers it for ticking; the flag check makes later calls for a heart
     * already transforming do nothing, so overlapping triggers start it once.
     */
    private static void startTransformation(ItemEntity itemEntity, String type) {
        CompoundTag data = itemEntity.getPersistentData();
        if (data.m_128471_(TRANSFORM_TAG)) {
            return;
        }

        data.m_128379_(TRANSFORM_TAG, true);
        data.m_128359_(TRANSFORM_TYPE_TAG, type);
        // The timer begins at TRANSFORM_DURATION and is counted down by tickTransformingItem.
        data.m_128405_(TRANSFORM_TIMER_TAG, TRANSFORM_DURATION);

        transformingItemIds.add(itemEntity.m_20148_());
        // These calls hold the entity in place: velocity is zeroed, and a flag set to true here is
        // set back to false by clearTransformState; the 220 is renewed as 20 on each tick.
        itemEntity.m_32010_(220);
        itemEntity.m_149678_();
        itemEntity.m_20242_(true);
        itemEntity.m_20256_(Vec3.f_82478_);

        // Clients are told only when the entity's level is a ServerLevel, with its network id,
        // element and position.
        if (itemEntity.m_9236_() instanceof ServerLevel serverLevel) {
            HeartTransformPacketHandler.sendStartTransform(
                    serverLevel,
                    itemEntity.m_19879_(),
                    type,
                    itemEntity.m_20185_(),
                    itemEntity.m_20186_(),
                    itemEntity.m_20189_()
            );
        }
    }

    /**
     * Entry point for triggers outside this class: starts a transformation only when the named
     * element matches the heart the entity carries, e.g. "ice" on an ice dragon heart; a mismatch
     * or an unknown type does nothing.
     */
    public static void triggerTransformation(ItemEntity itemEntity, String type) {
        if (itemEntity.m_9236_().f_46443_) return;
        if (itemEntity.getPersistentData().m_128471_(TRANSFORM_TAG)) return;

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(itemEntity.m_32055_().m_41720_());

        ResourceLocation expectedHeartId = switch (type) {
            case "fire" -> FIRE_DRAGON_HEART_ID;
            case "ice" -> ICE_DRAGON_HEART_ID;
            case "lightning" -> LIGHTNING_DRAGON_HEART_ID;
            default -> null;
        };

        if (expectedHeartId != null && expectedHeartId.equals(itemId)) {
            startTransformation(itemEntity, type);
        }
    }

    @SubscribeEvent
    public static void onSpellCast(SpellOnCastEvent event) {
        var player = event.getEntity();
        if (player.m_9236_().f_46443_) return;

        SchoolType schoolType = event.getSchoolType();
        if (!Objects.equals(schoolType.getId(), IronsSpellbooks.id("fire"))) {
            return;
        }

        // Rarity is taken from the spell that the caster's magic data records as currently
        // casting.
        SpellData castingSpell = MagicData.getPlayerMagicData(player).getCastingSpell();
        var spellRarity = castingSpell.getRarity();
        if (spellRarity.compareRarity(SpellRarity.LEGENDARY) < 0) {
            return;
        }

        Level level = player.m_9236_();
        Vec3 eyePos = player.m_146892_();
        Vec3 lookDir = player.m_20154_().m_82541_();

        // Coarse prefilter: the caster's bounds grown by CONE_RANGE; the exact distance and angle
        // checks follow.
        AABB searchBox = player.m_20191_().m_82400_(CONE_RANGE);
        List<ItemEntity> nearbyItems = level.m_45976_(
                ItemEntity.class,
                searchBox
        );

        for (ItemEntity itemEntity : nearbyItems) {
            ItemStack stack = itemEntity.m_32055_();
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());

            if (!FIRE_DRAGON_HEART_ID.equals(itemId)) continue;
            if (itemEntity.getPersistentData().m_128471_(TRANSFORM_TAG)) continue;

            // Aims at the middle of the item's height rather than its base, measured from the
            // caster's eyes.
            Vec3 itemCenter = itemEntity.m_20182_().m_82520_(0, itemEntity.m_20206_() / 2.0f, 0);
            Vec3 toItem = itemCenter.m_82546_(eyePos);
            double distance = toItem.m_82553_();

            // Items closer than 0.5 are skipped, which also keeps a near-zero vector from being
            // normalized.
            if (distance > CONE_RANGE || distance < 0.5) continue;

            Vec3 toItemNormalized = toItem.m_82541_();
            double dot = lookDir.m_82526_(toItemNormalized);

            // Example at eye level: a heart 5 ahead and 3 to the side gives dot = 5 / √34 ≈ 0.857,
            // just under 0.866, so it is skipped; at 2 to the side dot ≈ 0.928 and it starts.
            if (dot >= CONE_ANGLE_COS) {
                startTransformation(itemEntity, "fire");
            }
        }
    }

    @SubscribeEvent
    public static void onDragonFireDamageWorld(DragonFireDamageWorldEvent event) {
        EntityDragonBase dragon = event.getDragon();
        if (dragon == null) return;

        Level level = dragon.m_9236_();
        if (level.f_46443_) return;

        // Target coordinates are converted to a block position, and the search box is that block's
        // box grown by DRAGON_BREATH_RADIUS.
        BlockPos center = BlockPos.m_274561_(event.getTargetX(), event.getTargetY(), event.getTargetZ());

        ResourceLocation targetHeartId;
        String transformType;

        if (dragon.dragonType == DragonType.FIRE) {
            targetHeartId = FIRE_DRAGON_HEART_ID;
            transformType = "fire";
        } else if (dragon.dragonType == DragonType.ICE) {
            targetHeartId = ICE_DRAGON_HEART_ID;
            transformType = "ice";
        } else if (dragon.dragonType == DragonType.LIGHTNING) {
            targetHeartId = LIGHTNING_DRAGON_HEART_ID;
            transformType = "lightning";
        } else {
            return;
        }

        AABB searchBox = new AABB(center).m_82400_(DRAGON_BREATH_RADIUS);
        List<ItemEntity> nearbyItems = level.m_45976_(
                ItemEntity.class,
                searchBox
        );

        for (ItemEntity itemEntity : nearbyItems) {
            ItemStack stack = itemEntity.m_32055_();
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());

            if (!targetHeartId.equals(itemId)) continue;
            if (itemEntity.getPersistentData().m_128471_(TRANSFORM_TAG)) continue;

            startTransformation(itemEntity, transformType);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlockPlaceIceHeart(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        InteractionHand hand = event.getHand();
        ItemStack heldItem = player.m_21120_(hand);
        BlockPos pos = event.getPos();
        BlockState clickedState = level.m_8055_(pos);

        if (ForgeRegistries.ITEMS.getKey(heldItem.m_41720_()).equals(ICE_DRAGON_HEART_ID) &&
                clickedState.m_60713_(Blocks.f_50568_)) {

            if (level.m_46859_(pos.m_7494_())) {
                // Only this side consumes the heart and places the block, but the event is
                // cancelled on both sides so neither runs the default right-click handling.
                if (!level.f_46443_) {
                    // One heart is used up unless the player's ability flag f_35937_ is set.
                    if (!player.m_150110_().f_35937_) {
                        heldItem.m_41774_(1);
                    }
                    level.m_7731_(pos.m_7494_(), BlockRegistry.PLACED_ICE_HEART.get().m_49966_(), 3);
                    level.m_5594_(null, pos.m_7494_(), SoundEvents.f_12015_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    level.m_5594_(null, pos.m_7494_(), SoundEvents.f_11983_, SoundSource.BLOCKS, 0.5f, 1.5f);
                }
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickBlockPlaceLightningHeart(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        InteractionHand hand = event.getHand();
        ItemStack heldItem = player.m_21120_(hand);
        BlockPos pos = event.getPos();
        BlockState clickedState = level.m_8055_(pos);

        if (ForgeRegistries.ITEMS.getKey(heldItem.m_41720_()).equals(LIGHTNING_DRAGON_HEART_ID) &&
                clickedState.m_60713_(Blocks.f_152587_)) {

            // Unlike the ice handler, the heart is consumed outside the side check and no space
            // above is checked; only the new entity is limited by f_46443_.
            if (!player.m_150110_().f_35937_) {
                heldItem.m_41774_(1);
            }
            if (!level.f_46443_) {
                Vec3 spawnPos = Vec3.m_82539_(pos).m_82520_(0, 0.75, 0);
                ItemEntity heartItem = new ItemEntity(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                        new ItemStack(ForgeRegistries.ITEMS.getValue(LIGHTNING_DRAGON_HEART_ID)));
                heartItem.m_20256_(Vec3.f_82478_);
                heartItem.m_20242_(false);
                heartItem.f_19794_ = true;
                heartItem.m_32010_(20);
                heartItem.m_149678_();
                level.m_7967_(heartItem);
            }
            // The sounds and the cancellation happen on both sides.
            level.m_5594_(null, pos, SoundEvents.f_12015_, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.m_5594_(null, pos, SoundEvents.f_11737_, SoundSource.BLOCKS, 0.3f, 1.5f);
            event.setCanceled(true);
        }
    }
}
