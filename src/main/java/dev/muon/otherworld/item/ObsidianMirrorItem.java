/*
 * Item that, when used in the ELEMENTAL_NEXUS dimension on the server, spawns a
 * DarkDoppelgangerEntity modelled on the user and takes one item from the stack unless the
 * player's m_150110_().f_35937_ flag is set. m_7203_ chooses between summoning and a translated
 * wrong-dimension message, in which case nothing is consumed. summonDoppelganger positions the
 * entity, copies scale through Pehkui when that mod is loaded, arms it from the player's hotbar
 * and off hand, and adds it to the level only as its last step.
 */
package dev.muon.otherworld.item;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.compat.PehkuiScaleHelper;
import dev.muon.otherworld.dimension.DimensionRegistry;

import io.redspace.ironsspellbooks.item.CastingItem;

import java.util.List;

import net.bandit.darkdoppelganger.entity.DarkDoppelgangerEntity;
import net.bandit.darkdoppelganger.entity.EntityRegistry;
import net.bandit.darkdoppelganger.registry.ModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;

public class ObsidianMirrorItem extends Item {

    /**
     * m_41487_(1) is applied after the caller's settings, so the registry entry does not need to
     * pass it.
     */
    public ObsidianMirrorItem(Properties pProperties) {
        super(pProperties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);

        // The summon and the stack change run only when f_46443_ is false and the level is a
        // ServerLevel; otherwise control goes straight to the final return.
        if (!pLevel.f_46443_ && pLevel instanceof ServerLevel serverLevel) {
            if (pLevel.m_46472_() == DimensionRegistry.ELEMENTAL_NEXUS) {
                summonDoppelganger(serverLevel, pPlayer);

                if (!pPlayer.m_150110_().f_35937_) {
                    itemstack.m_41774_(1);
                }

                return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
            } else {
                pPlayer.m_5661_(
                        Component.m_237115_("item.otherworld.obsidian_mirror.wrong_dimension"),
                        true);
            }
        }

        return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // The gray line is added before super runs, so it appears ahead of any lines the
        // superclass appends.
        pTooltipComponents.add(Component.m_237115_("item.otherworld.obsidian_mirror.tooltip")
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    /**
     * Configures the entity completely before m_7967_ adds it at the end, so every setting below
     * is already in place when it enters the level.
     */
    private void summonDoppelganger(ServerLevel serverWorld, Player player) {
        Vec3 lookVector = player.m_20154_();
        // spawnPosition combines the player's m_20182_ with lookVector scaled by 4.0; only two of
        // its components are used below.
        Vec3 spawnPosition = player.m_20182_().m_82549_(lookVector.m_82490_(4.0));

        DarkDoppelgangerEntity entity = new DarkDoppelgangerEntity(
                EntityRegistry.DARK_DOPPELGANGER.get(),
                serverWorld);

        // The middle coordinate is player.m_20186_(), not taken from spawnPosition, so
        // lookVector's contribution on that axis is dropped.
        entity.m_6034_(spawnPosition.f_82479_, player.m_20186_(), spawnPosition.f_82481_);
        entity.m_146922_(-player.m_146908_());

        // Without Pehkui the scale copy is skipped and a warning is logged on every summon;
        // PehkuiScaleHelper is reached only after the isLoaded check.
        if (ModList.get().isLoaded("pehkui")) {
            PehkuiScaleHelper.copyPlayerScaleToEntity(player, entity);
        } else {
            Otherworld.LOGGER.warn("""
                    [Otherworld] Pehkui is not loaded! Dark Doppelganger will spawn at default scale.
                    This is expected in dev (Pehkui excluded to avoid NeoForm mixin crash).
                    Add Pehkui to your modpack for correct scale copying in production.
                    """);
        }

        entity.setSummonerPlayer(player);

        Inventory inventory = player.m_150109_();
        ItemStack weaponToClone = ItemStack.f_41583_;

        // Copy the first weapon found in the hotbar
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inventory.m_8020_(i);
            // The first slot in index order whose item is a CastingItem, SwordItem or
            // ProjectileWeaponItem wins; for example, a bow in slot 2 is chosen over a sword in
            // slot 5.
            if (!stack.m_41619_() && (stack.m_41720_() instanceof CastingItem ||
                    stack.m_41720_() instanceof SwordItem ||
                    stack.m_41720_() instanceof ProjectileWeaponItem)) {
                weaponToClone = stack.m_41777_();
                break;
            }
        }

        // With no hotbar match, the entity instead gets a new MAGEHUNTER stack from Iron's
        // Spellbooks.
        if (weaponToClone.m_41619_()) {
            weaponToClone = new ItemStack(io.redspace.ironsspellbooks.registries.ItemRegistry.MAGEHUNTER.get());
        }

        entity.m_8061_(EquipmentSlot.MAINHAND, weaponToClone);

        ItemStack offhand = player.m_21206_();
        // The off hand is set only when the player's m_21206_ stack is not m_41619_; otherwise the
        // entity's offhand slot is left as it was.
        if (!offhand.m_41619_()) {
            entity.m_8061_(EquipmentSlot.OFFHAND, offhand.m_41777_());
        }

        entity.m_20049_("dark_doppelganger_boss");
        entity.m_6593_(Component.m_237113_(player.m_7755_().getString()));
        entity.m_20340_(true);

        // The player gets MobEffects.f_19597_ for 60 ticks at amplifier 1.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));

        serverWorld.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.BOSS_LAUGH.get(),
                SoundSource.PLAYERS,
                1.5f,
                1.0f);

        serverWorld.m_7967_(entity);
    }

    @Override
    public boolean m_41475_() {
        return true;
    }
}
