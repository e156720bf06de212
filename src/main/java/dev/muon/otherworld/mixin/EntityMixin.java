/*
 * Widens Entity.isAlliedTo so that, when the vanilla check answers false, two entities still count
 * as allied if each resolves to a player owner and FTBTeamsUtils reports those two players as
 * protected allies. Owners are found by walking summoner or owner links.
 */
package dev.muon.otherworld.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.muon.otherworld.compat.FTBTeamsUtils;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Entity.class)
public class EntityMixin {

    @ModifyReturnValue(method = "isAlliedTo(Lnet/minecraft/world/entity/Entity;)Z", at = @At("RETURN"))
    private boolean checkFTBTeamsAlliance(boolean original, Entity other) {
        // A true vanilla result is kept, so this hook only ever turns false into true.
        if (original) {
            return true;
        }

        // The mixin class is not an Entity at compile time, but at runtime this is the target
        // Entity.
        Entity self = (Entity) (Object) this;

        Player selfOwner = otherworld$getEffectivePlayerOwner(self);
        Player otherOwner = otherworld$getEffectivePlayerOwner(other);

        // If either side has no player at the end of its chain, the result stays false.
        if (selfOwner != null && otherOwner != null) {
            return FTBTeamsUtils.arePlayersProtectedAllies(selfOwner.m_20148_(), otherOwner.m_20148_(), self.m_9236_());
        }

        return false;
    }

    @Unique
    private static Player otherworld$getEffectivePlayerOwner(Entity entity) {
        // Caps the walk so looping or very long owner chains end; after ten steps the result is
        // null.
        int maxDepth = 10;
        int i = 0;
        Entity current = entity;

        // A summon owned by a tamed pet owned by a player: step 0 moves to the pet, step 1 to the
        // player, step 2 returns the player.
        while (i < maxDepth && current != null) {
            if (current instanceof Player player) {
                return player;
            }

            Entity owner = null;

            // IMagicSummon is tested first, so an entity that is both uses its summoner.
            if (current instanceof IMagicSummon summon) {
                owner = summon.getSummoner();
            } else if (current instanceof OwnableEntity ownable) {
                owner = ownable.m_269323_();
            }

            if (owner == null) {
                return null;
            }

            current = owner;
            i++;
        }

        return null;
    }
}
