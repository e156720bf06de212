/*
 * Turns the block into a ritual pedestal that holds at most one item, which lives in
 * NexusAltarBlockEntity; the block state's ACTIVATED and HAS_ITEM flags are kept in step with that
 * item. On a right-click the server checks the grand-ritual lock and whether the entity is
 * processing or shaking, then either returns the item to the player or places one after matching
 * it against the entity's ritual type. After each change it calls back into the entity so it can
 * start a transformation or re-check the grand ritual. On the client, an activated altar whose
 * linked partner is also activated and links back draws a particle beam toward it.
 */
package dev.muon.otherworld.block;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.block.entity.BlockEntityRegistry;
import dev.muon.otherworld.block.entity.NexusAltarBlockEntity;
import dev.muon.otherworld.item.ItemRegistry;
import dev.shadowsoffire.apotheosis.Apoth;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class NexusAltarBlock extends BaseEntityBlock {

    /**
     * Full width but one pixel short of full height (15 of 16), returned as the block's outline
     * shape.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 15.0D, 16.0D);
    /**
     * When true, the block gives off light level 13 (see properties) and animateTick may draw the
     * beam; it is set together with HAS_ITEM when an accepted item is placed.
     */
    public static final BooleanProperty ACTIVATED = BooleanProperty.m_61465_("activated");
    public static final BooleanProperty HAS_ITEM = BooleanProperty.m_61465_("has_item"); // Blockstate for item presence

    private static final int DEATH_STONE_RITUAL_XP_COST = 30;

    public NexusAltarBlock(Properties properties) {
        super(properties);
        // Both flags start false, so a freshly placed altar is dark and counts as empty.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ACTIVATED, false)
                .m_61124_(HAS_ITEM, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or setting them on a state elsewhere in this
        // class would throw.
        builder.m_61104_(ACTIVATED, HAS_ITEM);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the block
        // model to be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NexusAltarBlockEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Runs the place or retrieve logic only on the server; the branch is picked by whether the
     * hand and the pedestal are empty.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client just reports success so the hand swings; the server decides what actually
        // happens.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof NexusAltarBlockEntity altarEntity) {

            // Checked before every other branch, so while locked the player can neither remove nor
            // place an item.
            if (altarEntity.isGrandRitualLocked()) { 
                player.m_5661_(Component.m_237115_("block.otherworld.nexus_altar.grand_ritual_locked").m_130940_(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }

            ItemStack handStack = player.m_21120_(hand);
            ItemStack altarItem = altarEntity.getItemToProcess();
            String altarRitualType = altarEntity.getRitualType().toLowerCase();

            if (handStack.m_41619_() && !altarItem.m_41619_()) { // Hand is EMPTY, altar has item
                // Stops the ritual input from being pulled out mid-ritual or during the
                // pre-grand-ritual shake.
                if (altarEntity.isProcessing() || altarEntity.isPreGrandRitualShake()) {
                    player.m_5661_(Component.m_237115_("block.otherworld.nexus_altar.processing_active").m_130940_(ChatFormatting.YELLOW), true);
                    return InteractionResult.FAIL;
                }
                // The player receives a copy, and the pedestal is then cleared, so the item is not
                // shared between the two.
                player.m_21008_(hand, altarItem.m_41777_());
                altarEntity.setPedestalItem(ItemStack.f_41583_);
                // Flag 3 sends a block update to neighbours and pushes the new state to clients,
                // which turns off the light and the beam.
                level.m_7731_(pos, state.m_61124_(ACTIVATED, false).m_61124_(HAS_ITEM, false), 3);
                level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.5F, 1.0F);

                // The deactivation hook runs first, so the grand-ritual check that follows sees
                // this altar as already empty.
                altarEntity.onAltarDeactivatedOrBroken();
                altarEntity.checkAndTriggerGrandRitual();

                return InteractionResult.SUCCESS;

            } else if (!handStack.m_41619_() && altarItem.m_41619_()) { // Hand has item, altar is EMPTY
                if (altarEntity.isProcessing() || altarEntity.isPreGrandRitualShake()) {
                    player.m_5661_(Component.m_237115_("block.otherworld.nexus_altar.processing_active").m_130940_(ChatFormatting.YELLOW), true);
                    return InteractionResult.FAIL;
                }

                // For example, an altar of type fire_pedestal accepts only FIRE_STONE, and any
                // other item falls through to the mismatch message.
                if (isItemAcceptedByAltar(handStack.m_41720_(), altarRitualType)) {
                    // The state is switched on before the entity receives the item.
                    level.m_7731_(pos, state.m_61124_(ACTIVATED, true).m_61124_(HAS_ITEM, true), 3);
                    level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0F, 1.0F);

                    ItemStack itemToPlace = handStack.m_41777_(); // Item to be placed on pedestal
                    // With a stack of 5 in hand, exactly one is placed; shrinking the hand stack
                    // by 1 below leaves 4.
                    itemToPlace.m_41764_(1); // Ensure only 1 item

                    // The three transformation types pass the item to startTransformationRitual
                    // and do not run the grand-ritual check, which only the pedestal branch below
                    // runs.
                    if (altarRitualType.equals("death_transformation") || altarRitualType.equals("life_transformation") || altarRitualType.equals("earth_transformation")) {
                        // Transformation ritual: the player's item is handed to the block entity as the ritual input.
                        altarEntity.startTransformationRitual(itemToPlace);
                    } else {
                        // Regular placement ritual: item goes on the pedestal as is.
                        altarEntity.setPedestalItem(itemToPlace);
                        altarEntity.checkAndTriggerGrandRitual();
                    }
                    
                    // Creative-mode players keep the item they placed.
                    if (!player.m_150110_().f_35937_) {
                        handStack.m_41774_(1); // Consume the item from player's hand
                    }
                    return InteractionResult.SUCCESS;
                } else {
                    player.m_5661_(Component.m_237115_("message.otherworld.altar.mismatch").m_130940_(ChatFormatting.RED), true);
                    return InteractionResult.FAIL;
                }
            } else if (!handStack.m_41619_() && !altarItem.m_41619_()) { // Hand has item, altar has item
                player.m_5661_(Component.m_237115_("message.otherworld.altar.occupied").m_130940_(ChatFormatting.YELLOW), true);
                // Both sides hold an item, so nothing is swapped; the player only gets a message.
                return InteractionResult.PASS;
            }
            return InteractionResult.PASS; // Hand and altar both empty
        }
        // Reached only when the block entity at this position is missing or is not an altar.
        return InteractionResult.FAIL; // Fallback
    }


    /**
     * Matches the lowercased ritual type to the one item it accepts; an unknown type returns
     * false, so nothing can be placed on such an altar.
     */
    private boolean isItemAcceptedByAltar(Item itemFromHand, String ritualType) {
        switch (ritualType.toLowerCase()) {
            // Input items for transformation rituals (triggered by placing these in hand)
            case "death_transformation": return itemFromHand == ItemRegistry.NECKLACE_OF_SORROW.get();
            case "life_transformation": return itemFromHand == ItemRegistry.ALTAR_OFFERING.get();
            case "earth_transformation": return itemFromHand == ItemRegistry.SCORCHED_NETHER_CORE.get();

            // Standard POI types for regular rituals
            case "fire_pedestal": return itemFromHand == ItemRegistry.FIRE_STONE.get();
            case "ice_pedestal": return itemFromHand == ItemRegistry.ICE_STONE.get();
            case "lightning_pedestal": return itemFromHand == ItemRegistry.LIGHTNING_STONE.get();
            case "earth_pedestal": return itemFromHand == ItemRegistry.EARTH_STONE.get();
            case "life_pedestal": return itemFromHand == ItemRegistry.LIFE_STONE.get();
            case "death_pedestal": return itemFromHand == ItemRegistry.DEATH_STONE.get();
        }
        return false;
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the block is replaced by a different block. Toggling ACTIVATED or
        // HAS_ITEM also replaces the state, and without this test that would drop the item.
        if (!oldState.m_60713_(newState.m_60734_())) {
            BlockEntity tileentity = level.m_7702_(pos);
            if (tileentity instanceof NexusAltarBlockEntity altarEntity) {
                ItemStack itemToDrop = altarEntity.getItemToProcess();
                if (!itemToDrop.m_41619_()) {
                    // Drops a copy of the held item at the altar's position before the
                    // deactivation hook runs.
                    Block.m_49840_(level, pos, itemToDrop.m_41777_());
                }
                altarEntity.onAltarDeactivatedOrBroken();
            }
            super.m_6810_(oldState, level, pos, newState, isMoving);
        }
    }


    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.m_214162_(state, level, pos, random); // Call super for any base behavior

        // The beam is purely visual and is drawn only on the client.
        if (!level.f_46443_) {
            return;
        }

        if (state.m_61143_(ACTIVATED)) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof NexusAltarBlockEntity) {
                NexusAltarBlockEntity altarEntity = (NexusAltarBlockEntity) be;
                // A beam is drawn only if the partner position is set, still holds an altar, that
                // altar is activated, and its own link points back here. Each valid end therefore
                // draws its own beam.
                BlockPos partnerPos = altarEntity.getLinkedPartnerPos();

                if (partnerPos != null) {
                    BlockEntity partnerBE = level.m_7702_(partnerPos);
                    boolean partnerIsValid = false;
                    if (partnerBE instanceof NexusAltarBlockEntity) {
                        NexusAltarBlockEntity partnerAltarEntity = (NexusAltarBlockEntity) partnerBE;
                        if (partnerAltarEntity.m_58900_().m_61143_(ACTIVATED) && // Partner's BS is ACTIVATED
                            pos.equals(partnerAltarEntity.getLinkedPartnerPos())) { // Partner links back to this altar
                            partnerIsValid = true;
                        }
                    }

                    if (partnerIsValid) {
                        // Both endpoints are block centres raised 0.75, which sets the beam
                        // height.
                        Vec3 currentAltarEffectSource = Vec3.m_82512_(pos).m_82520_(0.0, 0.75, 0.0); // Particles emanate from slightly above current altar
                        Vec3 partnerAltarEffectTarget = Vec3.m_82512_(partnerPos).m_82520_(0.0, 0.75, 0.0); // Particles aim for slightly above partner altar

                        Vec3 overallDirectionVec = partnerAltarEffectTarget.m_82546_(currentAltarEffectSource);
                        double distance = overallDirectionVec.m_82553_();

                        // Guards against normalizing a near-zero vector when the partner position
                        // lies almost on this altar.
                        if (distance < 0.1) return;

                        Vec3 normalizedOverallDirection = overallDirectionVec.m_82541_();

                        // Spawn particles steadily along the line
                        double particleSpawnInterval = 3.0; // Blocks between particle points
                        // For example, a distance of 10 gives 10/3 = 3 intervals, while a distance
                        // of 2 gives 0, which is clamped to 1.
                        int numParticlesAlongLine = (int) (distance / particleSpawnInterval);
                        if (numParticlesAlongLine <= 0) numParticlesAlongLine = 1;

                        double particleSpeed = 6.0;

                        // A 1-in-20 chance per animate tick keeps the debug log sparse.
                        if (random.m_188503_(20) == 0) { // Log sparsely
                             Otherworld.LOGGER.debug("[Altar @ {}] Spawning particles along line to {} ({} points, interval {}). Speed: {}",
                                 pos, partnerPos, numParticlesAlongLine, String.format("%.2f", distance), particleSpeed);
                        }

                        // The loop uses <=, so both endpoints are included: 3 intervals give 4
                        // points at fractions 0, 1/3, 2/3 and 1, each spawning 2 particles.
                        for (int i = 0; i <= numParticlesAlongLine; i++) {
                            double fractionAlong = (double) i / numParticlesAlongLine;
                            // Ensure particles are at the beam height
                            Vec3 spawnOriginPoint = currentAltarEffectSource.m_82549_(overallDirectionVec.m_82490_(fractionAlong));

                            int particlesPerSpawnPoint = 2; // e.g., 2 particles at each point for a bit of thickness
                            for(int j=0; j < particlesPerSpawnPoint; ++j) {
                                // Each offset lies in [-0.175, 0.175), which jitters particles
                                // around the line to give it thickness.
                                double offsetX = (random.m_188500_() - 0.5) * 0.35;
                                double offsetY = (random.m_188500_() - 0.5) * 0.35;
                                double offsetZ = (random.m_188500_() - 0.5) * 0.35;
                                double spawnX = spawnOriginPoint.m_7096_() + offsetX;
                                double spawnY = spawnOriginPoint.m_7098_() + offsetY;
                                double spawnZ = spawnOriginPoint.m_7094_() + offsetZ;

                                // Every particle shares one velocity aimed along the line toward
                                // the partner.
                                double velX = normalizedOverallDirection.m_7096_() * particleSpeed;
                                double velY = normalizedOverallDirection.m_7098_() * particleSpeed;
                                double velZ = normalizedOverallDirection.m_7094_() * particleSpeed;
                                level.m_7106_((ParticleOptions) Apoth.Particles.ENCHANT_END.get(), spawnX, spawnY, spawnZ, velX, velY, velZ);
                            }
                        }
                    }
                }
            }
        }
        // No particle emission if not ACTIVATED
    }


    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The helper returns the entity's tick method only when the requested type is the
        // registered altar type, and null otherwise.
        return m_152132_(blockEntityType, BlockEntityRegistry.NEXUS_ALTAR_BE.get(), NexusAltarBlockEntity::tick);
    }

    public static Properties properties() {
        return Properties.m_284310_()
                .m_284180_(MapColor.f_283927_)
                .m_60913_(-1.0F, 3_600_000.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60955_()
                .m_60953_(state -> state.m_61143_(ACTIVATED) ? 13 : 0); // Light level based on ACTIVATED
    }
}
