/*
 * Replaces the End Portal's dimension change for server players with a teleport to the Elemental
 * Nexus. The hook runs just before entityInside calls changeDimension. For a ServerPlayer in the
 * matching level, it cancels that call and stores the portal block position in EndPortalLinks
 * under the player's m_20148_ value. It then hands off to ElementalNexusTeleporter with a fixed
 * arrival position.
 */
package dev.muon.otherworld.mixin;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.dimension.ElementalNexusTeleporter;
import dev.muon.otherworld.world.saved_data.EndPortalLinks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EndPortalBlock.class)
public class EndPortalBlockMixin {

    /**
     * Every Nexus teleport from this hook arrives here, whichever portal block was entered.
     */
    @Unique
    private static final BlockPos NEXUS_SPAWN_POS = new BlockPos(50, 69, 100);

    @Inject(method = "entityInside", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;changeDimension(Lnet/minecraft/server/level/ServerLevel;)Lnet/minecraft/world/entity/Entity;"), cancellable = true)
    private void otherworld_redirectToNexus(BlockState pState, Level pLevel, BlockPos pPos, Entity pEntity, CallbackInfo ci) {
        // Other entities, and portals in any level but Level.f_46428_, are not cancelled, so they
        // keep the vanilla changeDimension behaviour.
        if (pLevel.m_46472_() != Level.f_46428_ || !(pEntity instanceof ServerPlayer player)) {
            return;
        }

        // Cancelling returns from entityInside before changeDimension runs, so the vanilla trip
        // never starts, even when the Nexus teleport below fails.
        ci.cancel();

        Otherworld.LOGGER.info("Player {} entered End Portal from Overworld at {}, redirecting to Elemental Nexus", player.m_7755_().getString(), pPos);

        // Store the portal entrance position using SavedData
        if (pLevel instanceof ServerLevel serverLevel) {
            // The link is written before teleporting, so it is kept even if the teleport then
            // fails.
            EndPortalLinks links = EndPortalLinks.get(serverLevel);
            links.setPortalPosition(player.m_20148_(), pPos);
            Otherworld.LOGGER.debug("Stored portal entrance position {} for player {}", pPos, player.m_7755_().getString());
        }

        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Teleport to the default Nexus pillar
            boolean success = ElementalNexusTeleporter.teleportToElementalNexus(player, server, NEXUS_SPAWN_POS);
            
            if (!success) {
                 // Send failure message if teleport failed
                 player.m_5661_(Component.m_237115_("message.otherworld.end_portal.teleport_failed").m_130940_(ChatFormatting.RED), false);
            }

        } else {
            // This path and a false result from the teleporter send the same red message; only
            // this one also logs an error.
            Otherworld.LOGGER.error("Could not get server instance to teleport player {} to Nexus!", player.m_7755_().getString());
            player.m_5661_(Component.m_237115_("message.otherworld.end_portal.teleport_failed").m_130940_(ChatFormatting.RED), false);
        }
    }
}
