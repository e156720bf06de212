/*
 * Runs just before the blaze enchanter's enchant call during processing, trims the held stack to a
 * single item and drops the rest as an item entity above the block. The shadowed heldItem is
 * changed in place, so once the injection returns the enchanter's own field holds the one-item
 * stack.
 */
package dev.muon.otherworld.mixin.compat.create_enchantment_industry;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import plus.dragons.createenchantmentindustry.content.contraptions.enchanting.enchanter.BlazeEnchanterBlockEntity;

@Mixin(value = BlazeEnchanterBlockEntity.class, remap = false)
public abstract class BlazeEnchanterBlockEntityMixin {

    @Shadow
    TransportedItemStack heldItem;

    // Enchant a single item and drop the rest of the stack above the block
    @Inject(method = "continueProcessing", at = @At(value = "INVOKE", target = "Lplus/dragons/createenchantmentindustry/content/contraptions/enchanting/enchanter/Enchanting;enchantItem(Lnet/minecraft/world/item/ItemStack;Lnet/createmod/catnip/data/Pair;)V"))
    private void otherworld$splitStackBeforeEnchant(CallbackInfoReturnable<Boolean> cir) {
        // Nothing needs splitting when nothing is held or the stack holds one item or fewer.
        if (heldItem == null || heldItem.stack.m_41613_() <= 1) return;
        ItemStack remainder = heldItem.stack.m_41777_();
        // The copy starts with the full count and gives up one, so a stack of 5 leaves 4 in the
        // remainder and 1 held.
        remainder.m_41774_(1);
        heldItem.stack.m_41764_(1);
        BlazeEnchanterBlockEntity self = (BlazeEnchanterBlockEntity) (Object) this;
        Level level = self.m_58904_();
        BlockPos pos = self.m_58899_();
        if (level != null) {
            // The drop point is the block's horizontal centre, one block above its base.
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, remainder);
        }
    }

}
