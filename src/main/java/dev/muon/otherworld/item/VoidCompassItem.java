/*
 * Extends the compass so that a server-side use, at most once per SEARCH_COOLDOWN_TICKS, searches
 * for the nearest integrated_stronghold:stronghold structure within SEARCH_RADIUS_CHUNKS. It
 * stores that structure's position and dimension in the stack's tag. Each inventory tick copies
 * those custom keys into the LodestonePos and LodestoneDimension keys before calling the parent's
 * tick. The tooltip shows locked or searching based on the stored position. getTargetPosition
 * rebuilds a GlobalPos from the two keys, or returns null. All of this state lives in the item
 * stack's tag, which these methods share.
 */
package dev.muon.otherworld.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Custom compass item that tracks nearby strongholds and also functions as a lodestone compass
 */
public class VoidCompassItem extends CompassItem implements Vanishable {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These tag keys are shared by the use, search, tick, tooltip and getTargetPosition code;
     * renaming one means stacks that already carry the old key are no longer read.
     */
    public static final String TAG_TARGET_POS = "VoidCompassTargetPos";
    public static final String TAG_TARGET_DIMENSION = "VoidCompassDimension";
    public static final String TAG_LAST_SEARCH_TIME = "VoidLastSearchTime";
    /**
     * 200 ticks is 10 seconds at 20 ticks per second, and the wait is stored on each stack, not on
     * the player.
     */
    private static final long SEARCH_COOLDOWN_TICKS = 200L;
    private static final int SEARCH_RADIUS_CHUNKS = 100; // Search radius in chunks
    /**
     * Only this one structure is searched for; if the registry has no entry under this key, the
     * search logs an error and leaves the tag unchanged.
     */
    private static final ResourceKey<Structure> TARGET_STRUCTURE_KEY = ResourceKey.m_135785_(
            net.minecraft.core.registries.Registries.f_256944_, // Structure registry key
            ResourceLocation.fromNamespaceAndPath("integrated_stronghold", "stronghold"));


    public VoidCompassItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.m_237115_("item.otherworld.void_compass.tooltip").m_130940_(ChatFormatting.DARK_PURPLE));

        // Locked is shown whenever the target position key is present, even if the dimension key
        // is missing.
        if (pStack.m_41782_() && pStack.m_41783_().m_128441_(TAG_TARGET_POS)) {
            pTooltipComponents.add(Component.m_237115_("item.otherworld.void_compass.locked").m_130940_(ChatFormatting.GREEN));
        } else {
            pTooltipComponents.add(Component.m_237115_("item.otherworld.void_compass.searching").m_130940_(ChatFormatting.GRAY));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        CompoundTag tag = itemstack.m_41784_();

        if (!pLevel.f_46443_) {
            ServerLevel serverLevel = (ServerLevel) pLevel;
            long currentTime = serverLevel.m_46467_();
            long lastSearchTime = tag.m_128454_(TAG_LAST_SEARCH_TIME);

            // Example: after a search at tick 1000, a use at tick 1150 gives a difference of 150,
            // which is under 200, so only the cooldown message is sent; a use at tick 1200
            // searches again.
            if (currentTime - lastSearchTime >= SEARCH_COOLDOWN_TICKS) {
                // The time is stored before the search runs, so a search that finds nothing still
                // starts the cooldown.
                tag.m_128356_(TAG_LAST_SEARCH_TIME, currentTime);
                findAndSetNearestStronghold(serverLevel, pPlayer.m_20183_(), itemstack);
            } else {
                pPlayer.m_5661_(Component.m_237115_("item.otherworld.void_compass.cooldown"), true);
            }
        }

        return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
    }


    private void findAndSetNearestStronghold(ServerLevel pLevel, BlockPos pPos, ItemStack pStack) {
        // The whole lookup is passed to execute on the object m_7654_ returns, so the tag and
        // sound updates happen inside that task rather than directly in the use method.
        pLevel.m_7654_().execute(() -> {
            Optional<Holder.Reference<Structure>> targetStructureHolderOpt = pLevel.m_9598_()
                    .m_175515_(net.minecraft.core.registries.Registries.f_256944_)
                    .m_203636_(TARGET_STRUCTURE_KEY);

            if (targetStructureHolderOpt.isEmpty()) {
                LOGGER.error("Target structure {} not found in registry!", TARGET_STRUCTURE_KEY.m_135782_());
                return;
            }

            Holder.Reference<Structure> targetStructureHolder = targetStructureHolderOpt.get();
            // The single holder is wrapped in a HolderSet because the search call takes a set of
            // structures.
            HolderSet<Structure> targetStructureSet = HolderSet.m_205809_(targetStructureHolder);

            Pair<net.minecraft.core.BlockPos, Holder<Structure>> result = pLevel.m_7726_()
                    .m_8481_()
                    .m_223037_(pLevel, targetStructureSet, pPos, SEARCH_RADIUS_CHUNKS, false);


            CompoundTag tag = pStack.m_41784_();
            // A null result is treated as no stronghold within SEARCH_RADIUS_CHUNKS of the
            // player's block position.
            if (result != null) {
                BlockPos targetPos = result.getFirst();
                tag.m_128365_(TAG_TARGET_POS, NbtUtils.m_129224_(targetPos));
                // The dimension is stored as the text form of the current level's key location,
                // which getTargetPosition parses back.
                tag.m_128359_(TAG_TARGET_DIMENSION, pLevel.m_46472_().m_135782_().toString());
                LOGGER.info("Void Compass found stronghold at {}", targetPos);
                pLevel.m_5594_(null, pPos, SoundEvents.f_12107_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                // A failed search removes both target keys, so an earlier lock is dropped and the
                // tooltip goes back to searching.
                tag.m_128473_(TAG_TARGET_POS);
                tag.m_128473_(TAG_TARGET_DIMENSION);
                LOGGER.info("Void Compass could not find stronghold within {} chunks of {}", SEARCH_RADIUS_CHUNKS, pPos);
                // The failure sound is quieter and higher-pitched (0.8 volume, 1.5 pitch) than the
                // success sound, so the two outcomes sound different.
                pLevel.m_5594_(null, pPos, SoundEvents.f_12107_, SoundSource.PLAYERS, 0.8F, 1.5F);
            }
        });
    }

    @Override
    public void m_6883_(ItemStack pStack, Level pLevel, Entity pEntity, int pItemSlot, boolean pIsSelected) {
        // Ensure server-side logic doesn't run on the client
        if (!pLevel.f_46443_ && pStack.m_41782_()) {
            CompoundTag tag = pStack.m_41783_();
            boolean updated = false;
            
            // Copy our internal tags to vanilla lodestone tags if they don't exist
            if (tag.m_128441_(TAG_TARGET_POS) && !tag.m_128441_("LodestonePos")) {
                tag.m_128365_("LodestonePos", tag.m_128423_(TAG_TARGET_POS).m_6426_());
                // Untracked, so the parent keeps the position although no lodestone stands there.
                tag.m_128379_("LodestoneTracked", false);
                updated = true;
            }
            
            if (tag.m_128441_(TAG_TARGET_DIMENSION) && !tag.m_128441_("LodestoneDimension")) {
                tag.m_128359_("LodestoneDimension", tag.m_128461_(TAG_TARGET_DIMENSION));
                updated = true;
            }
            
        }

        // The parent tick runs after the copy, so it sees the Lodestone keys in the same call that
        // wrote them.
        super.m_6883_(pStack, pLevel, pEntity, pItemSlot, pIsSelected);
    }

    /**
     * Returns a GlobalPos only when both keys are present and the dimension parses to a level key;
     * a missing tag, a missing key, a failed parse or any exception while reading all give null.
     */
    @Nullable
    public static GlobalPos getTargetPosition(ItemStack pStack) {
        // Check our custom NBT tags
        CompoundTag compoundtag = pStack.m_41783_();
        boolean hasTargetPos = compoundtag != null && compoundtag.m_128441_(TAG_TARGET_POS);
        boolean hasTargetDimension = compoundtag != null && compoundtag.m_128441_(TAG_TARGET_DIMENSION);

        if (hasTargetPos && hasTargetDimension) {
            try {
                // The dimension value is decoded with the level key codec and NBT ops; an
                // unparseable value gives an empty Optional here rather than an exception.
                Optional<ResourceKey<Level>> optional = Level.f_46427_.parse(NbtOps.f_128958_, compoundtag.m_128423_(TAG_TARGET_DIMENSION)).result();
                if (!optional.isPresent()) {
                    return null;
                } else {
                    BlockPos blockpos = NbtUtils.m_129239_(compoundtag.m_128469_(TAG_TARGET_POS));
                    return GlobalPos.m_122643_(optional.get(), blockpos);
                }
            } catch (Exception e) {
                LOGGER.error("Error parsing Void Compass target NBT", e);
                return null;
            }
        }

        return null;
    }

    @Override
    public boolean m_41475_() {
        return true;
    }
}
