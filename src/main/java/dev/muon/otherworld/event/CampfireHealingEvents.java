/*
 * Heals players who stand near lit campfires and, when Iron's Spellbooks is loaded, restores mana
 * near ambrosium campfires, but only while the player is out of combat. Combat is tracked by the
 * hurt, attack and damage handlers, which store the current game time per player UUID in
 * LAST_COMBAT_TICK. The periodic player tick compares that time with the configured cooldown and
 * skips the campfire scan while it is still running. Logout drops the player's entry. Every
 * handler except logout first checks enableCampfireHealing, so turning it off also stops combat
 * marking.
 */
package dev.muon.otherworld.event;

import dev.muon.otherworld.config.OtherworldConfig;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "otherworld")
public class CampfireHealingEvents {


    // Track last combat tick for each player
    private static final Map<UUID, Long> LAST_COMBAT_TICK = new ConcurrentHashMap<>();

    // Ambrosium campfire from ancient_aether mod
    private static final ResourceLocation AMBROSIUM_CAMPFIRE_ANCIENT_AETHER =
            ResourceLocation.fromNamespaceAndPath("ancient_aether", "ambrosium_campfire");

    /**
     * Each call overwrites the previous time, so only the most recent combat moment counts; a null
     * player is ignored.
     */
    public static void markCombat(Player player, long gameTime) {
        if (player != null) {
            LAST_COMBAT_TICK.put(player.m_20148_(), gameTime);
        }
    }

    /**
     * Converts the cooldown from seconds to ticks at 20 per second. With a 10 s cooldown (200
     * ticks) and a mark at tick 1000, tick 1150 is still in combat (150 < 200), while tick 1200 is
     * not. A player with no entry is never in combat.
     */
    private static boolean isInCombat(ServerPlayer player, long currentTick) {
        Long lastCombat = LAST_COMBAT_TICK.get(player.m_20148_());
        if (lastCombat == null) return false;

        long cooldownTicks = OtherworldConfig.get().campfireHealingCombatCooldownSeconds * 20L;
        return (currentTick - lastCombat) < cooldownTicks;
    }

    /**
     * Matches the exact ancient_aether ID, or any block in any namespace whose path contains both
     * "ambrosium" and "campfire".
     */
    private static boolean isAmbrosiumCampfire(BlockState state) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());

        // Check for Ambrosium campfire from ancient_aether
        return id.equals(AMBROSIUM_CAMPFIRE_ANCIENT_AETHER) ||
               (id.m_135815_().contains("ambrosium") && id.m_135815_().contains("campfire"));
    }

    private static boolean isLitCampfire(BlockState state) {
        return CampfireBlock.m_51319_(state);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!OtherworldConfig.get().enableCampfireHealing) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side != net.minecraftforge.fml.LogicalSide.SERVER) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Only check every N ticks of this player
        if (player.f_19797_ % OtherworldConfig.get().campfireHealingCheckInterval != 0) return;

        ServerLevel level = player.m_284548_();
        // This is the same level game-time clock that markCombat receives, so the subtraction in
        // isInCombat compares like values.
        long currentTick = level.m_46467_();

        // Check if player is in combat
        if (isInCombat(player, currentTick)) {
            return;
        }

        // Check for nearby campfires

        BlockPos playerPos = player.m_20183_();
        // A radius r scans a cube of (2r + 1)³ blocks; r = 5 reads 1331 block states per check.
        int radius = OtherworldConfig.get().campfireHealingRadius;
        boolean nearRegularCampfire = false;
        boolean nearAmbrosiumCampfire = false;

        // Check blocks in a cube around the player
        for (BlockPos pos : BlockPos.m_121940_(
                playerPos.m_7918_(-radius, -radius, -radius),
                playerPos.m_7918_(radius, radius, radius))) {

            BlockState state = level.m_8055_(pos);

            // Check if it's a lit campfire
            if (!isLitCampfire(state)) {
                continue;
            }

            // Check if it's an Ambrosium campfire
            if (isAmbrosiumCampfire(state)) {
                nearAmbrosiumCampfire = true;
            } else {
                // Regular lit campfire
                nearRegularCampfire = true;
            }
            
            // If we found both types, we can stop searching
            if (nearRegularCampfire && nearAmbrosiumCampfire) {
                break;
            }
        }

        // Restore mana if near Ambrosium campfire
        if (nearAmbrosiumCampfire && ModList.get().isLoaded("irons_spellbooks")) {
            float maxMana = (float) player.m_21133_(AttributeRegistry.MAX_MANA.get());
            if (maxMana > 0) {
                MagicData magicData = MagicData.getPlayerMagicData(player);
                if (magicData.getMana() < maxMana) {
                    magicData.addMana(OtherworldConfig.get().campfireManaRestoreAmount);

                    // Send sync packet to client
                    PacketDistributor.sendToPlayer(player, new SyncManaPacket(magicData));
                }
            }
        }
        
        // Heal player if near regular (non-Ambrosium) lit campfire
        if (nearRegularCampfire && player.m_21223_() < player.m_21233_()) {
            // The configured amount is passed whole to m_5634_ once per check interval.
            player.m_5634_(OtherworldConfig.get().campfireHealingAmount);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!OtherworldConfig.get().enableCampfireHealing) return;
        // Any damage to a server player marks combat, whatever its source, not only damage from
        // monsters.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        markCombat(player, level.m_46467_());
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (!OtherworldConfig.get().enableCampfireHealing) return;
        // Attacks only count when the target is a Monster; hitting other entities does not block
        // healing.
        if (!(event.getTarget() instanceof Monster)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // Mark combat state when a player attacks a monster
        markCombat(player, level.m_46467_());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!OtherworldConfig.get().enableCampfireHealing) return;
        if (!(event.getEntity() instanceof Monster)) return;
        if (event.getSource() == null) return;

        // The player is credited through the damage source's entity, so only damage traced back to
        // a ServerPlayer marks combat.
        Entity sourceEntity = event.getSource().m_7639_();
        if (!(sourceEntity instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;


        // Mark combat state when a player damages a monster
        markCombat(player, level.m_46467_());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Removing the entry keeps the map from growing with departed players; a player who
            // rejoins starts out of combat.
            LAST_COMBAT_TICK.remove(player.m_20148_());
        }
    }
}
