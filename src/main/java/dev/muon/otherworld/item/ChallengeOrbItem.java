/*
 * Item that regenerates a nearby structure over two or more uses, keeping its progress in the
 * stack's NBT tag. The first use searches the structure registry for the first id
 * StructureRegenerator accepts that has a nearby start, then stores it under FoundStructure
 * together with SearchTime. A later use within SEARCH_TIMEOUT_TICKS runs confirmAndRegenerate.
 * That step refuses claimed structures and warns about recent recorded interactions or other
 * players inside the box. A warning arms OverrideActivity, so the next use inside the window goes
 * ahead anyway. A successful regeneration clears the structure's recorded interactions, applies
 * the longer cooldown and consumes one item.
 */
package dev.muon.otherworld.item;

import dev.muon.otherworld.config.OtherworldConfig;
import dev.muon.otherworld.structure.StructureRegenerator;
import dev.muon.otherworld.world.saved_data.StructureRegenerationState;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.jetbrains.annotations.NotNull;

public class ChallengeOrbItem extends Item {
    /**
     * Applied only after a first search; the re-search path taken when the window has expired sets
     * no cooldown.
     */
    private static final int SEARCH_COOLDOWN = 25; // 1.25 seconds
    /**
     * Applied only after a successful regeneration; 600 ticks is 30 seconds at the
     * 20-ticks-per-second rate the code divides by below.
     */
    private static final int COOLDOWN_TICKS = 600;
    /**
     * Shared by two windows: how long a found structure stays confirmable after SearchTime, and
     * how long an armed override stays valid after OverrideTime.
     */
    private static final int SEARCH_TIMEOUT_TICKS = 100; // 5 seconds to confirm activation

    public ChallengeOrbItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        // Adds two translated lines below the default tooltip, gray then dark gray.
        tooltipComponents.add(Component.m_237115_("item.otherworld.challenge_orb.tooltip").m_130940_(ChatFormatting.GRAY));
        tooltipComponents.add(Component.m_237115_("item.otherworld.challenge_orb.tooltip_bypass").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // On this side the use only returns the held stack; all searching, tags and messages
        // happen in the server branch.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        ServerLevel serverLevel = (ServerLevel) level;
        ItemStack itemStack = player.m_21120_(hand);
        // This tag object is the one the branches below read and write, so their changes persist
        // on the stack.
        CompoundTag tag = itemStack.m_41784_();

        if (!tag.m_128441_("FoundStructure")) {
            findStructure(serverLevel, player, itemStack);
            player.m_36335_().m_41524_(this, SEARCH_COOLDOWN);
            return InteractionResultHolder.m_19090_(itemStack);
        } else {
            long currentTime = serverLevel.m_46467_();
            long searchTime = tag.m_128454_("SearchTime");
            
            // Example: a search at time 1000 stores SearchTime 1000. A use at 1080 (80 elapsed)
            // falls through to confirmation, while a use at 1101 (101 elapsed) discards the result
            // and searches again.
            if (currentTime - searchTime > SEARCH_TIMEOUT_TICKS) {
                tag.m_128473_("FoundStructure");
                tag.m_128473_("SearchTime");
                findStructure(serverLevel, player, itemStack);
                return InteractionResultHolder.m_19090_(itemStack);
            }
        }

        // Reached only when FoundStructure is present and still inside the window.
        confirmAndRegenerate(serverLevel, player, itemStack);
        return InteractionResultHolder.m_19090_(itemStack);
    }

    /**
     * Walks the whole registry in its iteration order and stops at the first valid id with a
     * nearby start. The chosen type therefore depends on registry order, not on which structure is
     * closest overall. When nothing is found, the tag is left untouched and only the not_found
     * message is sent.
     */
    private void findStructure(ServerLevel level, Player player, ItemStack itemStack) {
        Registry<Structure> structureRegistry = level.m_9598_().m_175515_(Registries.f_256944_);
        
        for (Structure structure : structureRegistry) {
            ResourceLocation structureId = structureRegistry.m_7981_(structure);
            
            if (StructureRegenerator.isValidStructure(structureId)) {
                // Sent once for every valid id tried, so it repeats while the loop keeps missing.
                player.m_5661_(Component.m_237115_("item.otherworld.challenge_orb.searching").m_130940_(ChatFormatting.YELLOW), true);
                StructureStart structureStart = StructureRegenerator.findNearestStructure(level, player.m_20183_(), structureId);
                
                if (structureStart != null) {
                    CompoundTag tag = itemStack.m_41784_();
                    tag.m_128359_("FoundStructure", structureId.toString());
                    tag.m_128356_("SearchTime", level.m_46467_());
                    
                    player.m_5661_(Component.m_237110_("item.otherworld.challenge_orb.found", structureId).m_130940_(ChatFormatting.GREEN), true);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12376_, SoundSource.PLAYERS, 1.0F, 2.0F);
                    return;
                }
            }
        }

        player.m_5661_(Component.m_237115_("item.otherworld.challenge_orb.not_found").m_130940_(ChatFormatting.RED), true);
    }

    /**
     * The nearest start is looked up again from the player's current position, so moving between
     * uses can select a different start of the same type.
     */
    private void confirmAndRegenerate(ServerLevel level, Player player, ItemStack itemStack) {
        CompoundTag tag = itemStack.m_41783_();
        if (tag == null || !tag.m_128441_("FoundStructure")) {
            return;
        }

        ResourceLocation structureId = ResourceLocation.m_135820_(tag.m_128461_("FoundStructure"));
        // A FoundStructure string that does not parse into an id ends the use with no message and
        // no tag change.
        if (structureId == null) {
            return;
        }
        
        long currentTime = level.m_46467_();
        
        StructureStart structureStart = StructureRegenerator.findNearestStructure(level, player.m_20183_(), structureId);
        
        if (structureStart != null && structureStart.m_73603_()) {
            if (StructureRegenerator.findAnyClaim(level, structureStart.m_73601_()) != null) {
                player.m_5661_(
                        Component.m_237110_("item.otherworld.challenge_orb.claimed", structureId).m_130940_(ChatFormatting.RED),
                        true
                );
                // Only FoundStructure is cleared here; no cooldown applies, and the next use
                // searches again.
                tag.m_128473_("FoundStructure");
                return;
            }

            var data = StructureRegenerationState.get(level);
            
            boolean overrideActivity = tag.m_128471_("OverrideActivity");
            long overrideTime = tag.m_128454_("OverrideTime");
            
            // The override counts only while it is set and fresh. If it was armed at 2000, a use
            // at 2090 keeps it; at 2101 it is cleared and both warnings are checked again.
            if (!overrideActivity || (currentTime - overrideTime) > SEARCH_TIMEOUT_TICKS) {
                tag.m_128473_("OverrideActivity");
                tag.m_128473_("OverrideTime");
                overrideActivity = false;
            }
            
            // A confirmed override skips both the recent-activity and the player-presence warnings
            if (!overrideActivity && data.hasRecentInteraction(structureId, currentTime, OtherworldConfig.get().structureInactivityTimeoutSeconds)) {
                var lastInteraction = data.getLastInteraction(structureId);
                if (lastInteraction != null) {
                    // Converts ticks to whole seconds: now 5000 and last 4400 give 600 / 20 = 30.
                    // When the recorded entry is null despite recent activity, control falls
                    // through to the player check.
                    long timeSince = (currentTime - lastInteraction.timestamp) / 20;
                    player.m_5661_(
                        Component.m_237110_("item.otherworld.challenge_orb.recent_activity", 
                            structureId, 
                            lastInteraction.type.name().toLowerCase(),
                            timeSince).m_130940_(ChatFormatting.YELLOW),
                        false
                    );
                    player.m_5661_(
                        Component.m_237115_("item.otherworld.challenge_orb.confirm_override").m_130940_(ChatFormatting.GOLD),
                        false
                    );
                    // Arming the override here is what lets the next use inside the window pass
                    // both warnings.
                    tag.m_128379_("OverrideActivity", true);
                    tag.m_128356_("OverrideTime", currentTime);
                    // The confirm window restarts with the warning, so the override use confirms.
                    tag.m_128356_("SearchTime", currentTime);
                    return;
                }
            }
            
            if (!overrideActivity && hasOtherPlayersInStructure(level, player, structureStart.m_73601_())) {
                player.m_5661_(
                    Component.m_237110_("item.otherworld.challenge_orb.players_present", 
                        structureId).m_130940_(ChatFormatting.YELLOW),
                    false
                );
                player.m_5661_(
                    Component.m_237115_("item.otherworld.challenge_orb.confirm_override").m_130940_(ChatFormatting.GOLD),
                    false
                );
                tag.m_128379_("OverrideActivity", true);
                tag.m_128356_("OverrideTime", currentTime);
                // Refreshing SearchTime keeps the found structure valid for as long as the new
                // override window lasts.
                tag.m_128356_("SearchTime", currentTime);
                return;
            }

            player.m_5661_(Component.m_237110_("item.otherworld.challenge_orb.regenerating", structureId).m_130940_(ChatFormatting.YELLOW), true);
            // Regeneration is located from the player's position and the stored id, not from the
            // structureStart found above.
            StructureRegenerator.RegenerationResult result = StructureRegenerator.regenerateStructure(level, player.m_20183_(), structureId);

            if (result.success) {
                // Clearing the recorded interactions keeps the new copy from carrying old activity
                // warnings.
                data.clearStructureInteraction(structureId);
                
                player.m_5661_(Component.m_237110_("item.otherworld.challenge_orb.success", result.message).m_130940_(ChatFormatting.GREEN), true);
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
                // Shrinks the stack by one, so a successful regeneration uses up the orb.
                itemStack.m_41774_(1);
            } else {
                player.m_5661_(Component.m_237110_("item.otherworld.challenge_orb.fail", result.message).m_130940_(ChatFormatting.RED), true);
            }
            
            // Runs after success or failure. SearchTime is left behind, but without FoundStructure
            // the next use starts a fresh search.
            tag.m_128473_("FoundStructure");
            tag.m_128473_("OverrideActivity");
            tag.m_128473_("OverrideTime");
        } else {
            player.m_5661_(Component.m_237115_("item.otherworld.challenge_orb.not_found").m_130940_(ChatFormatting.RED), true);
            // SearchTime stays in the tag, but without FoundStructure the next use starts a fresh
            // search.
            tag.m_128473_("FoundStructure");
        }
    }
    
    /**
     * The upper bounds get +1 so the box covers whole blocks: bounds 10 and 20 become 10 to 21 and
     * include all of block 20. The user is excluded by reference, and only ServerPlayer instances
     * count.
     */
    private boolean hasOtherPlayersInStructure(ServerLevel level, Player excludePlayer, net.minecraft.world.level.levelgen.structure.BoundingBox boundingBox) {
        var aabb = new net.minecraft.world.phys.AABB(
            boundingBox.m_162395_(), boundingBox.m_162396_(), boundingBox.m_162398_(),
            boundingBox.m_162399_() + 1, boundingBox.m_162400_() + 1, boundingBox.m_162401_() + 1
        );
        
        var playersInStructure = level.m_45976_(Player.class, aabb);
        
        return playersInStructure.stream()
            .anyMatch(p -> p != excludePlayer && p instanceof ServerPlayer);
    }
}
