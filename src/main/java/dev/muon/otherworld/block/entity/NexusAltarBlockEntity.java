/*
 * Drives one ritual altar. It holds an item, runs a timed transformation that turns certain inputs
 * into stones, and takes part in a six-altar grand ritual that spawns a boss. The per-tick entry
 * point splits into client-only particles and sounds and server-only countdowns.
 * checkAndTriggerGrandRitual links opposite altars in pairs and starts a shared shake countdown on
 * all six once every pedestal is activated and holds an item. When the countdowns end, one altar
 * locks all six, spawns the boss and records its UUID in each altar and in a saved-data tracker; a
 * periodic check unlocks them once that entity can no longer be found. Every server-side change is
 * followed by syncData, and the update tag reuses the save routine, so clients see the same fields
 * that are written to disk.
 */
package dev.muon.otherworld.block.entity;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.NexusAltarBlock;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.event.StoryItemInjectEvents;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.sound.SoundRegistry;
import dev.muon.otherworld.world.saved_data.ActiveRitualBossTracker;

import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.particle.ShockwaveParticleOptions;
import io.redspace.ironsspellbooks.particle.ZapParticleOption;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import pro.komaru.tridot.client.gfx.particle.options.GenericParticleOptions;

/**
 * Altars find each other only through the fixed coordinates in PEDESTAL_LOCATIONS, so every
 * cross-altar operation reads block entities at those positions and touches nothing elsewhere in
 * the level.
 */
public class NexusAltarBlockEntity extends BlockEntity {

    // --- Constants ---
    private static final String RITUAL_TYPE_TAG = "RitualType";
    /**
     * These keys are used both for saves and for the client update tag. Renaming one makes
     * existing saves load the default value for that field.
     */
    private static final String ITEM_STACK_TAG = "ProcessingItem";
    private static final String IS_PROCESSING_TAG = "IsProcessing";
    private static final String PROCESSING_TIMER_TAG = "ProcessingTimer";
    private static final String IS_GRAND_RITUAL_LOCKED_TAG = "IsGrandRitualLocked";
    private static final String PRE_GRAND_RITUAL_SHAKE_TAG = "PreGrandRitualShake";
    private static final String PRE_GRAND_RITUAL_TIMER_TAG = "PreGrandRitualTimer";
    private static final String LINKED_PARTNER_POS_TAG = "LinkedPartnerPos";
    private static final String SPAWNED_BOSS_UUID_TAG = "SpawnedBossUUID";

    // Ritual Type Identifiers
    public static final String FIRE_PEDESTAL_TYPE = "fire_pedestal";
    /**
     * Each type string must equal both a key of PEDESTAL_LOCATIONS and the altar's ritualType,
     * because findActivePedestals compares them with equals.
     */
    public static final String ICE_PEDESTAL_TYPE = "ice_pedestal";
    public static final String LIGHTNING_PEDESTAL_TYPE = "lightning_pedestal";
    public static final String EARTH_PEDESTAL_TYPE = "earth_pedestal";
    public static final String LIFE_PEDESTAL_TYPE = "life_pedestal";
    public static final String DEATH_PEDESTAL_TYPE = "death_pedestal";

    // Define the specific pairs that need to be linked.
    public static final Map<String, String> PEDESTAL_LINKS = Map.of(
            LIFE_PEDESTAL_TYPE, DEATH_PEDESTAL_TYPE,
            DEATH_PEDESTAL_TYPE, LIFE_PEDESTAL_TYPE,
            FIRE_PEDESTAL_TYPE, ICE_PEDESTAL_TYPE,
            ICE_PEDESTAL_TYPE, FIRE_PEDESTAL_TYPE,
            LIGHTNING_PEDESTAL_TYPE, EARTH_PEDESTAL_TYPE,
            EARTH_PEDESTAL_TYPE, LIGHTNING_PEDESTAL_TYPE
    );

    // All pedestal types, useful for grand ritual checks
    public static final List<String> ALL_PEDESTAL_TYPES = List.of(
            FIRE_PEDESTAL_TYPE, ICE_PEDESTAL_TYPE, LIGHTNING_PEDESTAL_TYPE,
            EARTH_PEDESTAL_TYPE, LIFE_PEDESTAL_TYPE, DEATH_PEDESTAL_TYPE
    );

    // Durations
    public static final int PRE_RITUAL_SHAKE_DURATION = 200; // 10 seconds

    // Processing Duration
    private static final int TRANSFORMATION_DURATION = 200; // 10 seconds

    // Particle/Effect Constants
    private static final int ZAP_PARTICLES_PER_TICK = 1;
    /**
     * A zap starts 0.6 blocks from the centre at 0.1 above the base and aims 0.5 blocks out at 0.6
     * above, on the same bearing, so each bolt arcs slightly inward and upward.
     */
    private static final double ZAP_START_RADIUS = 0.6;
    private static final double ZAP_TARGET_RADIUS = 0.5;
    private static final double ZAP_START_Y_OFFSET = 0.1;
    private static final double ZAP_TARGET_Y_OFFSET = 0.6;

    /**
     * This is a game-time interval. With 5, one shockwave ring spawns on every fifth tick, four
     * per second.
     */
    private static final int SHOCKWAVE_SPAWN_INTERVAL = 5;
    private static final double SHOCKWAVE_SPAWN_Y_OFFSET = 0.5;
    private static final float SHOCKWAVE_SCALE = 1.2F;

    /**
     * For earth items, both waves fire whenever game time is a multiple of 10, so a blastwave
     * lands on every second shockwave tick.
     */
    private static final int BLASTWAVE_SPAWN_INTERVAL = 10;
    private static final float BLASTWAVE_SCALE = 1.3F;
    private static final double BLASTWAVE_SPAWN_Y_OFFSET = 0.3;
    /**
     * This brown tint is shared by the earth idle shockwave and the completion shockwave in
     * finishTransformationRitual.
     */
    private static final Vector3f EARTH_PARTICLE_COLOR = new Vector3f(0.6F, 0.5F, 0.4F);
    private static final Vector3f WHITE_COLOR = new Vector3f(1.0F, 1.0F, 1.0F);

    // Fixed positions of the six ritual pedestals
    public static final Map<String, BlockPos> PEDESTAL_LOCATIONS = Map.of(
            LIGHTNING_PEDESTAL_TYPE, new BlockPos(20, 70, 22),
            EARTH_PEDESTAL_TYPE, new BlockPos(80, 70, 82),
            DEATH_PEDESTAL_TYPE, new BlockPos(92, 70, 52),
            FIRE_PEDESTAL_TYPE, new BlockPos(80, 70, 22),
            ICE_PEDESTAL_TYPE, new BlockPos(20, 70, 82),
            LIFE_PEDESTAL_TYPE, new BlockPos(8, 70, 52)
    );

    // Remaining shake ticks at which all sounds are stopped before the boom
    private static final int SILENCE_BEFORE_BOOM_TICKS = 40;

    // --- State ---
    private String ritualType = "default";
    /**
     * Holds the offered stone or input item. While it is non-empty it blocks
     * startTransformationRitual and counts toward findActivePedestals.
     */
    private ItemStack itemToProcess = ItemStack.f_41583_;
    /**
     * isProcessing and processingTimer go together: handleServerProcessing only advances when the
     * flag is set and the timer is positive, and both are cleared when the timer reaches 0.
     */
    private boolean isProcessing = false;
    private int processingTimer = 0;
    /**
     * Set by the boom sequence on all six altars and cleared in this class by
     * unlockFailedRitualAltars, setRitualBossDefeatedAndUnlock or a load. While it is set, client
     * effects switch to locked smoke and the grand ritual cannot start again.
     */
    private boolean isGrandRitualLocked = false;
    /**
     * True during the countdown before the boom. The server tick decrements preGrandRitualTimer
     * only while this flag is set.
     */
    private boolean preGrandRitualShake = false;
    private int preGrandRitualTimer = 0;
    /**
     * Position of the opposite altar of the pair, or null. Links are meant to be mutual, and every
     * clear first checks that the partner points back.
     */
    private BlockPos linkedPartnerPos = null;
    /**
     * All six altars of one grand ritual share this UUID, which lets unlockAllGrandRitualAltars
     * find exactly the altars tied to a vanished boss.
     */
    @Nullable
    private UUID spawnedBossUUID = null; // Boss spawned by the grand ritual this altar took part in

    // --- Constructor ---
    public NexusAltarBlockEntity(BlockPos pPos, BlockState pBlockState) {
        // Starts in the default state: no item, not processing, unlocked and unlinked. Load
        // replaces these values from the saved tag.
        super(BlockEntityRegistry.NEXUS_ALTAR_BE.get(), pPos, pBlockState);
    }

    // --- Getters ---
    public String getRitualType() { return ritualType; }
    /**
     * Returns the stored stack itself, so a caller that modifies it changes the altar's item
     * without any sync being sent.
     */
    public ItemStack getItemToProcess() { return itemToProcess; }
    public boolean isProcessing() { return isProcessing; }
    public int getProcessingTimer() { return processingTimer; }
    public boolean isGrandRitualLocked() { return isGrandRitualLocked; }
    public boolean isPreGrandRitualShake() { return preGrandRitualShake; }
    public int getPreGrandRitualTimer() { return preGrandRitualTimer; }
    @Nullable public BlockPos getLinkedPartnerPos() { return linkedPartnerPos; }

    /**
     * Turns the remaining ticks into a 0..1 fraction, using partialTicks to smooth between ticks.
     * Example: timer 100 and partialTicks 0.5 give 1 - 99.5/200 = 0.5025. A stopped altar or a
     * zero timer returns 0, never 1, so progress drops back to 0 when the ritual completes.
     */
    public float getProcessingProgress(float partialTicks) {
        if (isProcessing && processingTimer > 0) {
            return 1.0f - ((float) processingTimer - partialTicks) / (float) TRANSFORMATION_DURATION;
        }
        return 0.0f;
    }

    // --- Ritual Logic ---

    public void startTransformationRitual(ItemStack inputStack) {
        // Refuses on the client, while a ritual runs, or when the slot already holds something, so
        // the slot must be empty before a new offering is accepted.
        if (f_58857_ == null || f_58857_.f_46443_ || isProcessing || !itemToProcess.m_41619_()) {
            return; // Can't start if already processing or item present
        }

        // The timer starts at TRANSFORMATION_DURATION (200) and counts down one per server tick,
        // so completion comes 200 ticks later.
        itemToProcess = inputStack.m_41777_(); // Store the exact stack
        isProcessing = true;
        processingTimer = TRANSFORMATION_DURATION;
        m_6596_();
        // The sync happens before the sounds, so the client receives the full timer and the held
        // item as soon as the ritual starts.
        syncData();

        // Two start sounds play together: a quiet infusion cue and a louder wail. The infusion cue
        // returns sporadically, and once more at timer 60, in handleServerProcessing.
        f_58857_.m_5594_(null, f_58858_, SoundRegistry.INFUSION_START.get(), SoundSource.BLOCKS, 0.3f, 0.9f);
        f_58857_.m_5594_(null, f_58858_, SoundRegistry.CHANNELED_WAIL.get(), SoundSource.BLOCKS, 0.8f, 1.0f);
    }

    /**
     * Places a stone without starting a transformation. Any running ritual is cancelled, its timer
     * is zeroed and the previous item is discarded, with no output spawned.
     */
    public void setPedestalItem(ItemStack stoneStack) {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        // Replaces whatever was held, and nothing of the old stack is dropped into the world.
        itemToProcess = stoneStack.m_41777_();
        isProcessing = false;
        processingTimer = 0;
        m_6596_();
        syncData();
    }

    // --- Tick Logic ---
    public static void tick(Level pLevel, BlockPos pPos, BlockState pState, NexusAltarBlockEntity pBlockEntity) {
        // Both handlers check the side themselves, so tick can be registered for client and server
        // alike; on each side only one of them does work.
        handleClientEffects(pLevel, pPos, pState, pBlockEntity);
        handleServerProcessing(pLevel, pPos, pState, pBlockEntity);

        // Server-side pre-grand ritual shake timer countdown
        if (!pLevel.f_46443_ && pBlockEntity.preGrandRitualShake) {
            // Every shaking altar counts down on its own tick. All six got the same start value in
            // checkAndTriggerGrandRitual, so they reach each milestone on the same game tick as
            // long as all of them keep ticking.
            pBlockEntity.preGrandRitualTimer--;

            // Stop all sounds a short while before the boom
            if (pBlockEntity.preGrandRitualTimer == SILENCE_BEFORE_BOOM_TICKS && pLevel instanceof ServerLevel serverLevel) {
                // Send stop sound packet to the players of this level who are in the nexus dimension
                ClientboundStopSoundPacket stopSoundPacket = new ClientboundStopSoundPacket(null, null);
                // Each player's own level dimension is compared with the nexus key, so players
                // anywhere else get no packet. With a 200-tick shake this fires at 40 remaining
                // ticks, 160 ticks after the shake began.
                for (ServerPlayer playerInDimension : serverLevel.m_6907_()) {
                    if (playerInDimension.m_9236_().m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
                        playerInDimension.f_8906_.m_9829_(stopSoundPacket);
                    }
                }
            }

            // The flag is cleared before the boom, so when this altar checks all six it already
            // counts itself as finished.
            if (pBlockEntity.preGrandRitualTimer <= 0) {
                pBlockEntity.preGrandRitualShake = false;
                // executeGrandRitualBoomSequence may reset this altar or lock it. The timer stays
                // at 0 either way, so the sync below still runs.
                pBlockEntity.executeGrandRitualBoomSequence();
            }
            // Sync periodically and at the key moments of the countdown
            if (pBlockEntity.preGrandRitualTimer % 5 == 0 || pBlockEntity.preGrandRitualTimer <= 0 || pBlockEntity.preGrandRitualTimer == SILENCE_BEFORE_BOOM_TICKS) {
                // Syncs at every multiple of 5 (195, 190, ... 40, ... 5, 0), so the client's shake
                // timer never lags by more than four ticks.
                pBlockEntity.m_6596_();
                pBlockEntity.syncData();
            }
        }

        // Periodic check for boss existence while locked
        if (!pLevel.f_46443_ && pBlockEntity.isGrandRitualLocked && pBlockEntity.spawnedBossUUID != null && pLevel instanceof ServerLevel serverLevel) {
            // Every 100 ticks (5 seconds), check if the boss still exists
            if (pLevel.m_46467_() % 100 == 0) {
                // The lookup is by UUID on this server level, and only a null result unlocks, once
                // the entities at the boss's tracked spawn position have loaded (before that a
                // living boss is missing too). Each locked altar runs this check, but the first one
                // to find the boss missing unlocks all matching altars, so altars ticking afterwards
                // no longer pass the locked test above.
                Entity boss = serverLevel.m_8791_(pBlockEntity.spawnedBossUUID);
                BlockPos bossPos = ActiveRitualBossTracker.get(serverLevel).getPortalCenterForBoss(pBlockEntity.spawnedBossUUID);
                if (boss == null && (bossPos == null || serverLevel.m_143319_(new ChunkPos(bossPos).m_45588_()))) {
                    // Boss is gone - unlock all altars of the ritual
                    Otherworld.LOGGER.warn("Ritual boss {} no longer exists, unlocking all grand ritual altars", pBlockEntity.spawnedBossUUID);
                    unlockAllGrandRitualAltars(serverLevel, pBlockEntity.spawnedBossUUID);
                }
            }
        }
    }

    // --- Client-Side Effects ---
    private static void handleClientEffects(Level pLevel, BlockPos pPos, BlockState pState, NexusAltarBlockEntity pBlockEntity) {
        // Everything below is visual or audio and runs only on the client.
        if (!pLevel.f_46443_) return;

        // Handle grand ritual locked state - continuous smoke emanation
        if (pBlockEntity.isGrandRitualLocked()) {
            // Emit smoke continuously while locked
            if (pLevel.m_46467_() % 7 == 0) {
                // Smoke appears on every seventh game tick, roughly three puffs per second, and
                // the locked state overrides every other effect.
                spawnGrandRitualLockedParticles(pLevel, pPos);
            }
            // Play ambient sound periodically
            handleAmbientSound(pLevel, pPos);
            // Because of this return, a locked altar shows no thematic particles even though the
            // boom sets ACTIVATED back to true.
            return; // Skip normal effects when locked
        }

        // Show effects if ACTIVATED (Nexus Key) or PRE_GRAND_RITUAL_SHAKE
        if (!pState.m_61143_(NexusAltarBlock.ACTIVATED) && !pBlockEntity.isPreGrandRitualShake()) {
            // An altar shows effects when its block state is ACTIVATED or while it shakes before
            // the grand ritual. The shake alone can drive particles without the ambient sound.
            return;
        }

        // Ambient sound only if activated
        if (pState.m_61143_(NexusAltarBlock.ACTIVATED)) {
            handleAmbientSound(pLevel, pPos);
        }

        // Don't run active processor particles if item is empty
        if (pBlockEntity.getItemToProcess().m_41619_()) {
            // Particles depend on the held item, so an empty slot leaves only the ambient sound.
            return;
        }

        // Handle particle emission based on item and pre-shake state
        handleActiveParticles(pLevel, pPos, pBlockEntity);
    }

    /**
     * Plays locally at the block centre every 80 game ticks (4 seconds). Game time is shared, so
     * all altars in view play on the same tick.
     */
    private static void handleAmbientSound(Level pLevel, BlockPos pPos) {
        if (pLevel.m_46467_() % 80 == 0) {
            pLevel.m_7785_(pPos.m_123341_() + 0.5, pPos.m_123342_() + 0.5, pPos.m_123343_() + 0.5, SoundEvents.f_11737_, SoundSource.BLOCKS, 0.5f, 1.0f, false);
        }
    }

    /**
     * Runs every client tick, so each spawn helper below gives counts per tick, not per second.
     */
    private static void handleActiveParticles(Level pLevel, BlockPos pPos, NexusAltarBlockEntity pBlockEntity) {
        ItemStack item = pBlockEntity.getItemToProcess();
        if (item.m_41619_()) return;

        // An item with no mapping in getThematicParticleForItem gets no beam or blastwave either,
        // because this return comes before them.
        ParticleOptions thematicParticle = getThematicParticleForItem(item);
        if (thematicParticle == null) return; // No effects for items without a thematic particle

        // Spawn thematic effect or fog
        spawnThematicEffect(pLevel, pPos, thematicParticle);

        // Always show beams (regardless of pre-shake or not)
        spawnBeamParticles(pLevel, pPos);

        // Handle Earth/Nether blastwave
        if (item.m_150930_(ItemRegistry.EARTH_STONE.get()) || item.m_150930_(ItemRegistry.SCORCHED_NETHER_CORE.get())) {
            // The earth stone and the scorched nether core add a white blastwave on top of the
            // brown shockwave from spawnThematicEffect.
            handleEarthBlastwave(pLevel, pPos);
        }
    }

    private static void spawnThematicEffect(Level pLevel, BlockPos pPos, ParticleOptions thematicParticle) {
        // Electricity is matched by identity with the registry value. The earth case is matched by
        // class, because getThematicParticleForItem builds a new shockwave options object on every
        // call.
        if (thematicParticle == ParticleRegistry.ELECTRICITY_PARTICLE.get()) {
            spawnZapParticles(pLevel, pPos);
        } else if (thematicParticle instanceof ShockwaveParticleOptions) {
            // Spawn continuous shockwave for Earth pedestals
            if (pLevel.m_46467_() % SHOCKWAVE_SPAWN_INTERVAL == 0) {
                // Shockwaves are throttled to SHOCKWAVE_SPAWN_INTERVAL, while zaps and fog spawn
                // every tick.
                pLevel.m_7106_(thematicParticle,
                        pPos.m_123341_() + 0.5, pPos.m_123342_() + SHOCKWAVE_SPAWN_Y_OFFSET, pPos.m_123343_() + 0.5,
                        0.0, 0.0, 0.0);
            }
        } else {
            // Every remaining thematic particle takes the swirling fog path.
            spawnFogParticles(pLevel, pPos, thematicParticle);
        }
    }

    private static void handleEarthBlastwave(Level pLevel, BlockPos pPos) {
        if (pLevel.m_46467_() % BLASTWAVE_SPAWN_INTERVAL == 0) {
            // A new options object is built each time this fires, using the white colour at 1.3
            // scale.
            BlastwaveParticleOptions blastOptions = new BlastwaveParticleOptions(WHITE_COLOR, BLASTWAVE_SCALE);
            pLevel.m_7106_(blastOptions,
                    pPos.m_123341_() + 0.5, pPos.m_123342_() + BLASTWAVE_SPAWN_Y_OFFSET, pPos.m_123343_() + 0.5,
                    0.0, 0.0, 0.0);
        }
    }

    // --- Server-Side Processing ---
    private static void handleServerProcessing(Level pLevel, BlockPos pPos, BlockState pState, NexusAltarBlockEntity pBlockEntity) {
        // Only the server advances the timer, and the client learns its value through the periodic
        // syncs below.
        if (pLevel.f_46443_ || !pBlockEntity.isProcessing || pBlockEntity.processingTimer <= 0) {
            return;
        }

        // Decrementing first means the first processed tick sees 199, so the sporadic range (timer
        // below 200) applies from the very first tick.
        pBlockEntity.processingTimer--;

        // Sound Logic
        // The processingTimer goes from TRANSFORMATION_DURATION down to 0.
        // A lower processingTimer value means more time has passed.
        int currentTimer = pBlockEntity.processingTimer;

        // 60 = 200 - 140, so the final infusion sound plays 140 ticks into the 200-tick ritual,
        // leaving 60 ticks without it before completion.
        int finalSoundTick = TRANSFORMATION_DURATION - 140; // 60 ticks
        float sporadicVolumeMin = 0.15f;
        float sporadicVolumeMax = 0.2f;
        // A roll of 0 out of 20 gives a 1-in-20 chance per tick, about one sound per second on
        // average, over timer values 61 through 199.
        final int SPORADIC_SOUND_TICK_INTERVAL_AVERAGE = 20;

        if (currentTimer == finalSoundTick) {
            pLevel.m_5594_(null, pPos, SoundRegistry.INFUSION_START.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        } else if (currentTimer > finalSoundTick && currentTimer < TRANSFORMATION_DURATION) {
            // Sporadic sounds while processing
            if (pLevel.f_46441_.m_188503_(SPORADIC_SOUND_TICK_INTERVAL_AVERAGE) == 0) {
                // Volume is spread evenly over 0.15..0.2 and pitch over 0.7..0.9, so the sporadic
                // cues stay quieter and lower than the full-volume cue at timer 60.
                float randomVolume = sporadicVolumeMin + pLevel.f_46441_.m_188501_() * (sporadicVolumeMax - sporadicVolumeMin);
                float randomPitch = 0.7f + pLevel.f_46441_.m_188501_() * 0.2f;
                pLevel.m_5594_(null, pPos, SoundRegistry.INFUSION_START.get(), SoundSource.BLOCKS, randomVolume, randomPitch);
            }
        }

        // Sync state periodically
        if (pBlockEntity.processingTimer % 10 == 0) {
            // Syncs when the timer reaches 190, 180, ..., 10 or 0, so the client's timer moves in
            // ten-tick steps.
            pBlockEntity.syncData();
        }

        // Completion or Update Visual State
        if (pBlockEntity.processingTimer <= 0) {
            // finishTransformationRitual clears the state and syncs by itself, and the final call
            // below still runs afterwards.
            pBlockEntity.finishTransformationRitual(pState);
        }
        pBlockEntity.m_6596_();
    }

    private void finishTransformationRitual(BlockState pState) {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // Determine output item based on input
        Item outputItem = null;
        // Only three inputs produce an output. Any other item is still consumed and the completion
        // effects still play, but nothing is dropped.
        if (itemToProcess.m_150930_(ItemRegistry.NECKLACE_OF_SORROW.get())) {
            outputItem = ItemRegistry.DEATH_STONE.get();
        } else if (itemToProcess.m_150930_(ItemRegistry.ALTAR_OFFERING.get())) {
            outputItem = ItemRegistry.LIFE_STONE.get();
        } else if (itemToProcess.m_150930_(ItemRegistry.SCORCHED_NETHER_CORE.get())) {
            outputItem = ItemRegistry.EARTH_STONE.get();
        }

        // Reset processing state
        isProcessing = false;
        // The reset happens whatever the output was, so an unrecognised item is lost rather than
        // handed back.
        processingTimer = 0;
        itemToProcess = ItemStack.f_41583_; // Consume the item

        // Update block state (deactivate, remove item visual)
        f_58857_.m_7731_(f_58858_, pState.m_61124_(NexusAltarBlock.ACTIVATED, false).m_61124_(NexusAltarBlock.HAS_ITEM, false), 3);

        // Spawn output item if one was determined
        if (outputItem != null) {
            // The output is always a single item, spawned at the block centre 1.1 above the base.
            ItemStack outputStack = new ItemStack(outputItem);
            ItemEntity outputEntity = new ItemEntity(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.1, f_58858_.m_123343_() + 0.5, outputStack);
            // Zero velocity keeps the drop from scattering away from the altar's centre.
            outputEntity.m_20256_(Vec3.f_82478_);
            outputEntity.m_32010_(10);
            f_58857_.m_7967_(outputEntity);

            // Spawn villagers if life stone created
            if (outputItem == ItemRegistry.LIFE_STONE.get() && f_58857_ instanceof ServerLevel serverLevel) {
                // Extra spawns depend on the output: a life stone brings five villagers in a ring,
                // an earth stone brings one entity above the pedestal, and a death stone brings
                // nothing extra.
                spawnCorpseVillagers(serverLevel, f_58858_);
            }

            // Spawn Scylla if earth stone created
            if (outputItem == ItemRegistry.EARTH_STONE.get() && f_58857_ instanceof ServerLevel serverLevel) {
                spawnScylla(serverLevel, f_58858_);
            }
        }

        // Create explosion effects for completion, even though no entity explodes
        double effectX = f_58858_.m_123341_() + 0.5;
        // The burst is centred one block above the base, slightly below the 1.1 used for the
        // dropped item.
        double effectY = f_58858_.m_123342_() + 1.0;
        double effectZ = f_58858_.m_123343_() + 0.5;
        // Both waves are scaled up from their idle sizes: 1.2 × 1.2 = 1.44 for the shockwave and
        // 1.3 × 1.1 = 1.43 for the blastwave.
        ShockwaveParticleOptions shockOptions = new ShockwaveParticleOptions(EARTH_PARTICLE_COLOR, SHOCKWAVE_SCALE * 1.2f, false, "");
        BlastwaveParticleOptions blastOptions = new BlastwaveParticleOptions(WHITE_COLOR, BLASTWAVE_SCALE * 1.1f);
        f_58857_.m_7106_(shockOptions, effectX, effectY, effectZ, 0, 0, 0);
        f_58857_.m_7106_(blastOptions, effectX, effectY, effectZ, 0, 0, 0);
        // Completion sounds
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11860_, SoundSource.BLOCKS, 1.2F, 1.0F);
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11738_, SoundSource.BLOCKS, 0.5F, 1.0F);
        f_58857_.m_7106_(ParticleTypes.f_123747_, effectX, effectY, effectZ, 0, 0, 0);

        // This last sync after the effects pushes the cleared slot and stopped timer to clients.
        m_6596_();
        syncData();
    }

    private void spawnScylla(ServerLevel serverLevel, BlockPos centerPos) {
        // The type is looked up by string id at call time. If no such type is registered, the
        // method logs and returns without spawning.
        Optional<EntityType<?>> entityTypeOptional = EntityType.m_20632_("cataclysm:scylla");
        if (entityTypeOptional.isEmpty()) {
            Otherworld.LOGGER.error("EntityType 'cataclysm:scylla' not found!");
            return;
        }
        EntityType<?> scyllaType = entityTypeOptional.get();

        // Spawn just above the pedestal
        double x = centerPos.m_123341_() + 0.5;
        // Centred horizontally and one block up, so the entity appears on top of the pedestal.
        double y = centerPos.m_123342_() + 1;
        double z = centerPos.m_123343_() + 0.5;

        // Creation can yield null, which is logged as a failure. The earth stone has already been
        // dropped either way.
        Entity scylla = scyllaType.m_20615_(serverLevel);
        if (scylla != null) {
            scylla.m_6034_(x, y, z);
            serverLevel.m_7967_(scylla);
            serverLevel.m_5594_(null, centerPos, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0F, 1.0F);
            serverLevel.m_5594_(null, centerPos, SoundEvents.f_12090_, SoundSource.WEATHER, 1.0F, 1.0F);
            Otherworld.LOGGER.info("Spawned cataclysm:scylla at ({}, {}, {})", x, y, z);
        } else {
            Otherworld.LOGGER.error("Failed to create cataclysm:scylla entity!");
        }
    }

    private void spawnCorpseVillagers(ServerLevel serverLevel, BlockPos centerPos) {
        // Follows the same lookup pattern as spawnScylla. If the type is absent, no villagers
        // spawn, though the life stone has already dropped.
        Optional<EntityType<?>> entityTypeOptional = EntityType.m_20632_("eeeabsmobs:corpse_villager");
        if (entityTypeOptional.isEmpty()) {
            Otherworld.LOGGER.error("EntityType 'eeeabsmobs:corpse_villager' not found!");
            return;
        }
        EntityType<?> corpseVillagerType = entityTypeOptional.get();

        // Spawns five entities at 72-degree steps on a radius-3 circle. Example for a pedestal at
        // x=8, z=52: i=0 lands at (11.5, 52.5) and i=1 at about (9.43, 55.35).
        for (int i = 0; i < 5; i++) {
            // Calculate spawn position at even angles around the pedestal
            double angle = i * (2 * Math.PI / 5); // Even angles around 360 degrees
            double radius = 3.0; // Distance from center
            double x = centerPos.m_123341_() + 0.5 + Math.cos(angle) * radius;
            double y = centerPos.m_123342_() + 1;
            double z = centerPos.m_123343_() + 0.5 + Math.sin(angle) * radius;

            Entity entity = corpseVillagerType.m_20615_(serverLevel);
            // An entity that is not a Mob is skipped with an error, since the equipment and
            // drop-chance calls need the Mob type.
            if (entity instanceof net.minecraft.world.entity.Mob villager) {
                villager.m_6034_(x, y, z);
                villager.m_21553_(true);
                villager.m_21409_(EquipmentSlot.MAINHAND, 1.0F); // Set drop chance to 100%

                // Index 1 carries the challenge item and index 2 the eye item. Both go in the main
                // hand, whose drop chance was set to 1.0 above.
                if (i == 1) {
                    ItemStack book = StoryItemInjectEvents.createWarlockChallenge();
                    villager.m_8061_(EquipmentSlot.MAINHAND, book);
                }

                // On the 3rd spawned villager (index 2), give it the Bloody Altar Eye
                if (i == 2) {
                    // The item is resolved from the registry by namespace and path. If it is
                    // missing, that villager spawns empty-handed.
                    Item gulingEyeItem = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("eeeabsmobs", "bloody_altar_eye"));
                    if (gulingEyeItem != null) {
                        villager.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(gulingEyeItem));
                    } else {
                        Otherworld.LOGGER.warn("Could not find item 'eeeabsmobs:bloody_altar_eye' to give to spawned villager.");
                    }
                }

                // The entity is added after its equipment is set, so it enters the level already
                // equipped.
                serverLevel.m_7967_(villager);
            } else {
                Otherworld.LOGGER.error("Failed to create eeeabsmobs:corpse_villager entity!");
            }
        }
    }

    // --- Helper Methods for Particle Generation ---

    @Nullable
    private static ParticleOptions getThematicParticleForItem(ItemStack stack) {
        // Returns null for an empty stack or an unmapped item, and callers treat null as no
        // effects.
        if (stack.m_41619_()) return null;
        Item item = stack.m_41720_();

        // The input and output of the same ritual share a particle, so the effect carries on
        // whether the altar holds the offering or the finished stone.
        if (item == ItemRegistry.NECKLACE_OF_SORROW.get() || item == ItemRegistry.DEATH_STONE.get()) {
            return ParticleTypes.f_123746_;
        } else if (item == ItemRegistry.ALTAR_OFFERING.get() || item == ItemRegistry.LIFE_STONE.get()) {
            return ParticleRegistry.WISP_PARTICLE.get(); // Wisp
        } else if (item == ItemRegistry.FIRE_STONE.get()) {
            return ParticleTypes.f_123744_;
        } else if (item == ItemRegistry.ICE_STONE.get()) {
            return ParticleTypes.f_175821_;
        } else if (item == ItemRegistry.LIGHTNING_STONE.get()) {
            return ParticleRegistry.ELECTRICITY_PARTICLE.get(); // Electric
        } else if (item == ItemRegistry.EARTH_STONE.get() || item == ItemRegistry.SCORCHED_NETHER_CORE.get()) {
            // A fresh object is built on each call, so callers must test it with instanceof, never
            // with ==.
            return new ShockwaveParticleOptions(EARTH_PARTICLE_COLOR, SHOCKWAVE_SCALE, false, ""); // Earth Brown Shockwave
        } else {
            return null; // No specific thematic particle
        }
    }

    private static void spawnFogParticles(Level level, BlockPos pos, ParticleOptions particleData) {
        if (particleData instanceof ShockwaveParticleOptions) return; // Don't spawn fog with shockwave

        // Wisps get five particles per tick, and all others get three.
        int particlesToSpawn = (particleData == ParticleRegistry.WISP_PARTICLE.get()) ? 5 : 3;
        float radius = 0.7f;
        float height = 0.5f;
        float speed = 0.08f;
        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + 0.2;
        double centerZ = pos.m_123343_() + 0.5;

        // Each particle starts on a 0.7-radius ring at a random angle, between 0.2 and 0.7 above
        // the base.
        for (int i = 0; i < particlesToSpawn; i++) {
            double angle = level.f_46441_.m_188501_() * 2 * Math.PI;
            double xOffset = radius * Math.cos(angle);
            double zOffset = radius * Math.sin(angle);
            double yOffset = level.f_46441_.m_188501_() * height;

            double particleX = centerX + xOffset;
            double particleY = centerY + yOffset;
            double particleZ = centerZ + zOffset;

            // The velocity is the offset turned a quarter turn, so particles circle the altar.
            // Example: angle 0 gives offset (0.7, 0) and velocity (0, 0.056), moving along the
            // ring rather than outward.
            double vx = -zOffset * speed;
            double vz = xOffset * speed;
            // Vertical drift is a small random value in the range -0.01..0.01.
            double vy = (level.f_46441_.m_188501_() - 0.5f) * 0.02;

            level.m_7106_(particleData, particleX, particleY, particleZ, vx, vy, vz);
        }
    }

    private static void spawnBeamParticles(Level level, BlockPos pos) {
        // The beam origin is jittered up to 0.2 blocks each way from the centre, so the rising
        // column flickers sideways from tick to tick.
        double centerX = level.f_46441_.m_188500_() * 0.4 - 0.2 + pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + 1;
        double centerZ = level.f_46441_.m_188500_() * 0.4 - 0.2 + pos.m_123343_() + 0.5;

        // The loop body runs exactly once per tick.
        for (int i = 0; i < 1; i++) {
            double particleX = centerX;
            double particleY = centerY + level.f_46441_.m_188500_() * 0.3;
            double particleZ = centerZ;
            // Rises at 0.15..0.2 per tick with no horizontal motion, starting 1.0..1.3 above the
            // base.
            level.m_7106_(ParticleTypes.f_123809_, particleX, particleY, particleZ, 0, 0.15 + level.f_46441_.m_188500_() * 0.05, 0);
        }
    }

    private static void spawnZapParticles(Level level, BlockPos pos) {
        double startY = pos.m_123342_() + ZAP_START_Y_OFFSET;
        double targetY = pos.m_123342_() + ZAP_TARGET_Y_OFFSET;
        double centerX = pos.m_123341_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;

        // Spawns ZAP_PARTICLES_PER_TICK bolts per tick, each on its own random bearing.
        for (int i = 0; i < ZAP_PARTICLES_PER_TICK; i++) {
            double angle = level.f_46441_.m_188501_() * 2 * Math.PI;

            double startXOffset = ZAP_START_RADIUS * Math.cos(angle);
            double startZOffset = ZAP_START_RADIUS * Math.sin(angle);
            double startX = centerX + startXOffset;
            double startZ = centerZ + startZOffset;

            double targetXOffset = ZAP_TARGET_RADIUS * Math.cos(angle);
            double targetZOffset = ZAP_TARGET_RADIUS * Math.sin(angle);
            double targetX = centerX + targetXOffset;
            double targetZ = centerZ + targetZOffset;

            // The options carry the target point, while the particle itself is spawned at the
            // start point with zero velocity.
            ZapParticleOption zapOptions = new ZapParticleOption(new Vec3(targetX, targetY, targetZ));
            level.m_7106_(zapOptions, startX, startY, startZ, 0, 0, 0);
        }
    }

    /**
     * Checks both the smoke registry entry and its value for null. If either is missing, a vanilla
     * particle is used instead, at 2.0 rather than 1.8 and with half the upward speed.
     */
    private static void spawnGrandRitualLockedParticles(Level level, BlockPos pos) {
        // Smoke emanating from the block
        if (com.idark.valoria.client.particle.ParticleRegistry.SMOKE != null
                && com.idark.valoria.client.particle.ParticleRegistry.SMOKE.get() != null) {
            // Emit above the block
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + 1.8; // Above the block
            double z = pos.m_123343_() + 0.5;

            GenericParticleOptions smokeOptions = new GenericParticleOptions(com.idark.valoria.client.particle.ParticleRegistry.SMOKE.get());
            level.m_7106_(smokeOptions, x, y, z,
                    0.0, 0.2, 0.0); // Slow upward movement
        } else {
            // Fallback to a vanilla particle if the custom particle is not available
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + 2.0; // Above the block
            double z = pos.m_123343_() + 0.5;
            level.m_7106_(ParticleTypes.f_123755_, x, y, z,
                    0.0, 0.1, 0.0);
        }
    }

    // --- Persistence ---
    @Override
    protected void m_183515_(CompoundTag pTag) {
        // Writes every field, so the same routine serves both disk saves and the client update tag
        // built in m_5995_.
        super.m_183515_(pTag);
        pTag.m_128359_(RITUAL_TYPE_TAG, ritualType);
        pTag.m_128379_(IS_PROCESSING_TAG, isProcessing);
        pTag.m_128405_(PROCESSING_TIMER_TAG, processingTimer);
        // The item key is left out when the slot is empty, and load treats a missing key as empty.
        // The partner position and boss UUID follow the same pattern.
        if (!itemToProcess.m_41619_()) {
            pTag.m_128365_(ITEM_STACK_TAG, itemToProcess.m_41739_(new CompoundTag()));
        }
        pTag.m_128379_(IS_GRAND_RITUAL_LOCKED_TAG, isGrandRitualLocked);
        pTag.m_128379_(PRE_GRAND_RITUAL_SHAKE_TAG, preGrandRitualShake);
        pTag.m_128405_(PRE_GRAND_RITUAL_TIMER_TAG, preGrandRitualTimer);
        if (linkedPartnerPos != null) {
            pTag.m_128365_(LINKED_PARTNER_POS_TAG, NbtUtils.m_129224_(linkedPartnerPos));
        }
        if (spawnedBossUUID != null) {
            pTag.m_128362_(SPAWNED_BOSS_UUID_TAG, spawnedBossUUID);
        }
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        // 8 is the string tag id
        ritualType = pTag.m_128425_(RITUAL_TYPE_TAG, 8) ? pTag.m_128461_(RITUAL_TYPE_TAG) : "default";
        // Booleans and ints read as false and 0 when their keys are missing, so an old or partial
        // tag yields an idle, unlocked altar.
        isProcessing = pTag.m_128471_(IS_PROCESSING_TAG);
        processingTimer = pTag.m_128451_(PROCESSING_TIMER_TAG);
        if (pTag.m_128441_(ITEM_STACK_TAG)) {
            itemToProcess = ItemStack.m_41712_(pTag.m_128469_(ITEM_STACK_TAG));
        } else {
            itemToProcess = ItemStack.f_41583_;
        }
        isGrandRitualLocked = pTag.m_128471_(IS_GRAND_RITUAL_LOCKED_TAG);
        preGrandRitualShake = pTag.m_128471_(PRE_GRAND_RITUAL_SHAKE_TAG);
        preGrandRitualTimer = pTag.m_128451_(PRE_GRAND_RITUAL_TIMER_TAG);
        if (pTag.m_128441_(LINKED_PARTNER_POS_TAG)) {
            linkedPartnerPos = NbtUtils.m_129239_(pTag.m_128469_(LINKED_PARTNER_POS_TAG));
        } else {
            linkedPartnerPos = null;
        }

        // Load spawned boss UUID if present
        if (pTag.m_128403_(SPAWNED_BOSS_UUID_TAG)) {
            spawnedBossUUID = pTag.m_128342_(SPAWNED_BOSS_UUID_TAG);
        } else {
            spawnedBossUUID = null;
        }

        // On the client, a load means incoming sync data, so a block update with the unchanged
        // state is issued there so the level reacts to the new fields.
        if (f_58857_ != null && f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // --- Synchronization ---
    public void syncData() {
        // Server-only. Passing the current state as both old and new changes no block, and only
        // makes clients receive the packet from m_58483_.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState state = m_58900_();
            f_58857_.m_7260_(m_58899_(), state, state, 3);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // Starts from the parent tag and adds the saved fields, so whatever m_183515_ writes also
        // reaches the client.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Uses the same load routine as disk data, so a client-side update also triggers the block
        // update at the end of m_142466_.
        super.handleUpdateTag(tag);
        m_142466_(tag);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this block entity, which takes its payload from m_5995_.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // --- Link/Ritual Management ---

    public void onAltarDeactivatedOrBroken() {
        // Clears only the pair link. Lock, shake and boss state are left as they are.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        clearLinkAndUpdatePartner();
    }

    private void clearLinkAndUpdatePartner() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // The old partner position must be read before setLinkedPartner(null) overwrites it.
        BlockPos oldPartnerPos = this.linkedPartnerPos;
        setLinkedPartner(null); // Clear self

        // The partner is touched only when it is loaded and still points back here, so an altar
        // already re-linked elsewhere keeps its new link.
        if (oldPartnerPos != null && f_58857_.m_46749_(oldPartnerPos)) {
            BlockEntity partnerBE = f_58857_.m_7702_(oldPartnerPos);
            if (partnerBE instanceof NexusAltarBlockEntity partnerAltar) {
                // Check if the partner was actually linked to us before clearing
                if (Objects.equals(partnerAltar.getLinkedPartnerPos(), f_58858_)) {
                    partnerAltar.setLinkedPartner(null); // Clear partner
                }
            }
        }
    }

    public void checkAndTriggerGrandRitual() {
        // Any altar can call this. It recomputes links for all six locations and may start the
        // shake on all of them, not just on itself.
        if (f_58857_ == null || f_58857_.f_46443_ || isGrandRitualLocked || preGrandRitualShake) {
            return; // Don't run if already locked or shaking
        }

        // Check for Peaceful difficulty - grand ritual completely disabled
        if (f_58857_ instanceof ServerLevel serverLevel && serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            // Send message to the players of this level who are in the nexus dimension
            for (ServerPlayer player : serverLevel.m_6907_()) {
                // No ritual state changes in Peaceful, so this message and sound repeat each time
                // the method runs.
                if (player.m_9236_().m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
                    player.m_5661_(Component.m_237113_("§cThe Nexus' puzzle cannot be completed in Peaceful difficulty!"), false);
                    player.m_5661_(Component.m_237113_("§7Please change the difficulty to continue."), false);
                }
            }

            // Play a discouraging sound on the altar
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.0F, 0.5F);
            return; // Don't proceed with ritual
        }

        // 1. Find all currently active pedestals and their types
        Map<String, NexusAltarBlockEntity> activePedestalTypes = findActivePedestals();

        // Ensure no altar, especially current one, is already in a lock/shake state if any are
        for (NexusAltarBlockEntity altar : activePedestalTypes.values()) {
            // If any active altar is already shaking or locked, neither links nor shakes change.
            if (altar.isGrandRitualLocked() || altar.isPreGrandRitualShake()) {
                // If any part of a potential grand ritual is already triggered, abort to prevent re-triggering or weird states.
                return;
            }
        }

        // 2. Determine desired links based on the current set of active pedestal types
        Map<NexusAltarBlockEntity, BlockPos> currentDesiredLinks = new HashMap<>();
        // Pairs come from PEDESTAL_LINKS, and only pairs whose two types are both active get
        // linked.
        for (Map.Entry<String, String> linkDef : PEDESTAL_LINKS.entrySet()) {
            String type1Str = linkDef.getKey();
            String type2Str = linkDef.getValue();

            // PEDESTAL_LINKS is symmetric, so handle each pair (A-B and B-A) only once
            if (type1Str.compareTo(type2Str) < 0) { // Process each logical pair once
                // The compareTo test keeps the entry whose key sorts first: death before life,
                // earth before lightning, fire before ice. Each pair is thus handled once, with
                // both directions stored together.
                NexusAltarBlockEntity altar1 = activePedestalTypes.get(type1Str);
                NexusAltarBlockEntity altar2 = activePedestalTypes.get(type2Str);

                // When only one altar of a pair is active, neither gets an entry, so its desired
                // link is null.
                if (altar1 != null && altar2 != null) { // Both pedestals of a linked pair are active
                    currentDesiredLinks.put(altar1, altar2.m_58899_());
                    currentDesiredLinks.put(altar2, altar1.m_58899_());
                }
            }
        }

        // 3. Iterate through ALL ritual pedestal locations and update their links based on currentDesiredLinks
        // This ensures links are cleared if pedestals deactivate or change type.
        for (Map.Entry<String, BlockPos> pedestalEntry : PEDESTAL_LOCATIONS.entrySet()) {
            // Every fixed location is visited, including inactive altars, so stale links on them
            // are cleared too.
            BlockPos currentAltarPos = pedestalEntry.getValue();
            if (f_58857_.m_46749_(currentAltarPos)) {
                BlockEntity be = f_58857_.m_7702_(currentAltarPos);
                if (be instanceof NexusAltarBlockEntity currentAltarEntity) {
                    BlockPos currentPartnerPos = currentAltarEntity.getLinkedPartnerPos();
                    BlockPos newDesiredPartnerPos = currentDesiredLinks.get(currentAltarEntity); // Get new desired link for this altar

                    // When the old and new partners are equal, nothing is written or synced for
                    // this altar.
                    if (!Objects.equals(currentPartnerPos, newDesiredPartnerPos)) {
                        // If currently linked to someone, break that old link (clear partner's side too)
                        if (currentPartnerPos != null) {
                            // An old partner is cleared only if it still points back. Otherwise it
                            // was already re-linked and is left alone.
                            BlockEntity oldPartnerBE = f_58857_.m_7702_(currentPartnerPos);
                            if (oldPartnerBE instanceof NexusAltarBlockEntity oldPartnerAltar) {
                                // Important: Check if the partner was linked to *this specific altar* before clearing
                                if (Objects.equals(oldPartnerAltar.getLinkedPartnerPos(), currentAltarEntity.m_58899_())) {
                                    oldPartnerAltar.setLinkedPartner(null);
                                }
                            }
                        }
                        // Set the new desired link (or null if currentAltarEntity is no longer part of a valid pair)
                        currentAltarEntity.setLinkedPartner(newDesiredPartnerPos);
                    }
                }
            }
        }

        // 4. Check if all 6 pedestals (specific types) are active for the Grand Ritual
        boolean allSixActive = ALL_PEDESTAL_TYPES.stream().allMatch(activePedestalTypes::containsKey);

        // allSixActive needs one active altar per type at its expected location. The linking above
        // has already run either way.
        if (allSixActive) {
            // Sanity check: ensure no pedestal is already shaking or locked
            for (String pedestalType : ALL_PEDESTAL_TYPES) {
                NexusAltarBlockEntity altar = activePedestalTypes.get(pedestalType);
                if (altar == null || altar.isPreGrandRitualShake() || altar.isGrandRitualLocked()) {
                    return; // Already in a grand ritual sequence
                }
            }

            // All 6 conditions met, initiate shake for all of them
            boolean successfullyInitiatedShake = false;
            for (String pedestalType : ALL_PEDESTAL_TYPES) {
                NexusAltarBlockEntity altar = activePedestalTypes.get(pedestalType);
                // Activity / item / type checks have been done by findActivePedestals
                altar.preGrandRitualShake = true;
                // All six get the same 200-tick countdown in one call, which keeps their ticks
                // aligned.
                altar.preGrandRitualTimer = PRE_RITUAL_SHAKE_DURATION;
                altar.m_6596_();
                altar.syncData();
                successfullyInitiatedShake = true; // At least one was set up
            }

            // The channel sound plays once, from the altar that triggered the ritual, not from all
            // six.
            if (successfullyInitiatedShake && f_58857_ != null) { // Need level for sound
                // Play the channel sound from the current altar
                f_58857_.m_5594_(null, f_58858_, SoundRegistry.GRAND_CHANNEL.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        }
    }

    private void executeGrandRitualBoomSequence() {
        // Runs on whichever altar's countdown reached zero, but acts on all six.
        if (f_58857_ == null || !(f_58857_ instanceof ServerLevel serverLevel)) return;

        // Check for Peaceful difficulty and abort if somehow triggered
        if (serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            // Only the calling altar is reset here. The others finish their own countdowns and
            // reach this check themselves.
            Otherworld.LOGGER.warn("Grand ritual reached boom sequence in Peaceful mode - aborting!");
            this.preGrandRitualShake = false;
            this.preGrandRitualTimer = 0;
            this.m_6596_();
            this.syncData();
            return;
        }

        // Only proceed once all 6 have finished their shake countdown and are still active
        Map<String, NexusAltarBlockEntity> pedestalsForBoom = findActivePedestals();
        // An altar is ready when it is active, no longer shaking, has a timer at or below 0, and
        // is not locked. Altars that hit zero on the same tick run in turn. Each earlier one fails
        // this test because later ones are still shaking, and resets itself to exactly the
        // not-shaking, zero-timer state. The last one then finds all six ready, so the boom runs
        // once.
        boolean allReadyForBoom = ALL_PEDESTAL_TYPES.stream().allMatch(type -> {
            NexusAltarBlockEntity altar = pedestalsForBoom.get(type);
            return altar != null && !altar.isPreGrandRitualShake() && altar.getPreGrandRitualTimer() <= 0 && !altar.isGrandRitualLocked();
        });

        if (!allReadyForBoom) {
            this.preGrandRitualShake = false; // Reset self if not ready
            this.preGrandRitualTimer = 0;
            this.m_6596_();
            this.syncData();
            return;
        }

        // Collects the altars that were locked, so the sounds, the boss UUID and any unlock after
        // a failure all apply to the same set.
        List<NexusAltarBlockEntity> successfullyProcessedAltars = new ArrayList<>();

        // Apply "boom" to all 6 pedestals
        for (String pedestalType : ALL_PEDESTAL_TYPES) {
            NexusAltarBlockEntity altar = pedestalsForBoom.get(pedestalType);
            if (altar == null) continue; // Should not happen if allReadyForBoom is true

            // Locking clears the item, sets ACTIVATED to true and HAS_ITEM to false, so
            // findActivePedestals stops reporting these altars until new items are placed.
            altar.isGrandRitualLocked = true; // Lock it now
            altar.itemToProcess = ItemStack.f_41583_;
            BlockState currentState = altar.m_58900_();
            serverLevel.m_7731_(altar.m_58899_(), currentState.m_61124_(NexusAltarBlock.ACTIVATED, true).m_61124_(NexusAltarBlock.HAS_ITEM, false), 3);
            altar.preGrandRitualShake = false; // Shake ends
            altar.preGrandRitualTimer = 0;
            altar.m_6596_();
            altar.syncData();
            successfullyProcessedAltars.add(altar);
        }

        // Play boom sounds for each altar
        for (NexusAltarBlockEntity altar : successfullyProcessedAltars) {
            // Each of the six positions plays three loud sounds at volume 4 with lowered pitch.
            serverLevel.m_5594_(null, altar.m_58899_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0f, 0.6f);
            serverLevel.m_5594_(null, altar.m_58899_(), SoundEvents.f_11860_, SoundSource.BLOCKS, 4.0f, 0.7f);
            serverLevel.m_5594_(null, altar.m_58899_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 4.0f, 0.8f);
        }

        // Spawn the Moon Knight (specific boss)
        BlockPos bossSpawnPos = new BlockPos(50, 66, 52);

        // The boss type is resolved by id. An unregistered id or a non-Mob entity unlocks the
        // altars again.
        Optional<EntityType<?>> entityTypeOptional = EntityType.m_20632_("soulsweapons:moonknight");
        if (entityTypeOptional.isPresent()) {
            EntityType<?> moonKnightType = entityTypeOptional.get();
            Entity entity = moonKnightType.m_20615_(serverLevel);
            if (entity instanceof Mob spawnedBoss) {
                // Spawned at the block centre horizontally and at the plain y of bossSpawnPos. The
                // six fixed locations are paired by point symmetry about x=50, z=52, the same
                // column as this spawn.
                spawnedBoss.m_6034_(bossSpawnPos.m_123341_() + 0.5, bossSpawnPos.m_123342_(), bossSpawnPos.m_123343_() + 0.5);
                serverLevel.m_7967_(spawnedBoss);
                // The UUID is read after the entity is added and becomes the key shared by the
                // tracker and all six altars.
                UUID bossUUID = spawnedBoss.m_20148_();

                // Register the ritual boss for tracking
                ActiveRitualBossTracker tracker = ActiveRitualBossTracker.get(serverLevel);
                // The tracker stores the boss with bossSpawnPos. unlockAllGrandRitualAltars
                // removes that entry once the boss can no longer be found.
                tracker.addTrackedBoss(bossUUID, bossSpawnPos);

                // Update all successful altars to have the boss's UUID
                for (NexusAltarBlockEntity altar : successfullyProcessedAltars) {
                    // Written to each locked altar, so the periodic check in tick can look the
                    // boss up from any of them.
                    altar.spawnedBossUUID = bossUUID;
                    altar.m_6596_();
                    altar.syncData();
                }
                Otherworld.LOGGER.info("Spawned Moon Knight ({}) for ritual, tracked with key pos {}. Altars remain locked.", bossUUID, bossSpawnPos);

                // Grant 'story/elemental_mastery' advancement
                ResourceLocation elementalMasteryAdvId = Otherworld.loc("story/elemental_mastery");
                // Looks the advancement up from the server's list. A null result only logs a
                // warning and leaves the boss and locks in place.
                Advancement elementalMasteryAdv = serverLevel.m_7654_().m_129889_().m_136041_(elementalMasteryAdvId);
                if (elementalMasteryAdv != null) {
                    for (ServerPlayer playerInDimension : serverLevel.m_6907_()) {
                        if (playerInDimension.m_9236_().m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
                            AdvancementProgress progress = playerInDimension.m_8960_().m_135996_(elementalMasteryAdv);
                            // Players who already have the advancement are skipped, and the others
                            // get the single "unlocked" criterion awarded.
                            if (!progress.m_8193_()) {
                                playerInDimension.m_8960_().m_135988_(elementalMasteryAdv, "unlocked");
                                Otherworld.LOGGER.debug("Granted advancement '{}' to player {}.", elementalMasteryAdvId, playerInDimension.m_7755_().getString());
                            }
                        }
                    }
                } else {
                    Otherworld.LOGGER.warn("Could not find advancement: {}", elementalMasteryAdvId);
                }
            } else {
                Otherworld.LOGGER.error("Failed to create soulsweapons:moonknight entity!");
                // Unlocks without restoring items or block states, so the altars stay ACTIVATED
                // with empty slots.
                unlockFailedRitualAltars(successfullyProcessedAltars); // Helper to unlock if boss fails
            }
        } else {
            Otherworld.LOGGER.error("EntityType 'soulsweapons:moonknight' not found!");
            unlockFailedRitualAltars(successfullyProcessedAltars); // Helper to unlock if boss type fails
        }
    }

    // Helper to unlock altars if boss spawn fails
    private void unlockFailedRitualAltars(List<NexusAltarBlockEntity> altars) {
        // Clears the lock and boss UUID and syncs each altar. ACTIVATED and HAS_ITEM are not
        // changed here.
        for (NexusAltarBlockEntity altar : altars) {
            altar.isGrandRitualLocked = false;
            altar.spawnedBossUUID = null;
            altar.m_6596_();
            altar.syncData();
        }
        Otherworld.LOGGER.warn("Ritual altars unlocked due to boss spawn failure.");
    }

    private Map<String, NexusAltarBlockEntity> findActivePedestals() {
        Map<String, NexusAltarBlockEntity> foundActivePedestals = new HashMap<>();
        // An empty map on the client means checkAndTriggerGrandRitual finds no pairs and starts
        // nothing there.
        if (f_58857_ == null || f_58857_.f_46443_) return foundActivePedestals;

        for (Map.Entry<String, BlockPos> entry : PEDESTAL_LOCATIONS.entrySet()) {
            String expectedType = entry.getKey();
            BlockPos pedestalPos = entry.getValue();

            // Unloaded locations are left out, so the ritual cannot count as complete while any of
            // the six is unloaded.
            if (f_58857_.m_46749_(pedestalPos)) {
                BlockEntity be = f_58857_.m_7702_(pedestalPos);
                if (be instanceof NexusAltarBlockEntity altar) {
                    // Check if it's the right type, is ACTIVATED (Nexus Key), and has an ITEM (stone)
                    if (altar.getRitualType().equals(expectedType) &&
                            altar.m_58900_().m_61143_(NexusAltarBlock.ACTIVATED) &&
                            !altar.getItemToProcess().m_41619_()) {
                        // Keyed by the expected type, so each type maps to at most the one altar
                        // at its fixed location.
                        foundActivePedestals.put(expectedType, altar);
                    }
                }
            }
        }
        return foundActivePedestals;
    }

    /**
     * Exposes the 200-tick shake length to code outside this class.
     */
    public static int getPreRitualShakeDuration() {
        return PRE_RITUAL_SHAKE_DURATION;
    }

    // --- Processing Logic ---
    public static int getTransformationDuration() {
        return TRANSFORMATION_DURATION;
    }

    public void setLinkedPartner(@Nullable BlockPos partnerPos) {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Equal values return early without a sync. This matters for callers such as
        // clearLinkAndUpdatePartner that call it without comparing first.
        if (Objects.equals(this.linkedPartnerPos, partnerPos)) return;

        this.linkedPartnerPos = partnerPos;
        m_6596_();
        syncData();
    }

    @Nullable
    public UUID getSpawnedBossUUID() {
        return spawnedBossUUID;
    }

    // Called when the ritual boss is defeated or gone
    public void setRitualBossDefeatedAndUnlock() {
        // Clears the boss reference and the lock and deactivates the block. The item slot, already
        // emptied by the boom, and any partner link are left unchanged.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        this.spawnedBossUUID = null;
        this.isGrandRitualLocked = false;

        // Also un-activate the block itself
        BlockState currentState = m_58900_();
        // The block state is written only when ACTIVATED is set, which avoids a needless update.
        if (currentState.m_61143_(NexusAltarBlock.ACTIVATED)) {
            f_58857_.m_7731_(f_58858_, currentState.m_61124_(NexusAltarBlock.ACTIVATED, false), 3);
        }

        m_6596_();
        syncData();
    }

    // Static method to unlock all grand ritual altars when the boss is gone
    private static void unlockAllGrandRitualAltars(ServerLevel level, UUID bossUUID) {
        // Check all altar positions
        for (BlockPos altarPos : PEDESTAL_LOCATIONS.values()) {
            // Only loaded altars whose UUID matches and that are still locked get unlocked. An
            // unloaded altar stays locked with the UUID and unlocks itself through its own
            // periodic check once it is loaded again.
            if (level.m_46749_(altarPos)) {
                BlockEntity be = level.m_7702_(altarPos);
                if (be instanceof NexusAltarBlockEntity altarEntity) {
                    // Check if this altar was part of the grand ritual
                    if (bossUUID.equals(altarEntity.getSpawnedBossUUID()) && altarEntity.isGrandRitualLocked()) {
                        altarEntity.setRitualBossDefeatedAndUnlock();
                        Otherworld.LOGGER.debug("Unlocked grand ritual altar at {} due to missing boss", altarPos);
                    }
                }
            }
        }

        // Remove from tracker
        ActiveRitualBossTracker tracker = ActiveRitualBossTracker.get(level);
        // Removal is conditional, so repeated calls for the same UUID leave the tracker unchanged
        // after the first.
        if (tracker.isBossTracked(bossUUID)) {
            tracker.removeTrackedBoss(bossUUID);
            Otherworld.LOGGER.debug("Removed missing boss {} from ritual tracker", bossUUID);
        }
    }
}
