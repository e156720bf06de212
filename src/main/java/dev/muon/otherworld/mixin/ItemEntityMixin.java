/*
 * Guards dropped item entities from damage at the head of hurt. A lightning dragon heart hit by a
 * source tagged DamageTypeTags.f_268725_ starts the lightning transformation and takes no damage.
 * Otherwise, quest items and the heart ignore every source except DamageTypes.f_268724_. All other
 * items fall through to vanilla hurt.
 */
package dev.muon.otherworld.mixin;

import dev.muon.otherworld.event.HeartTransformEvents;
import dev.muon.otherworld.event.QuestItemEvents;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin extends Entity {

    @Unique
    private static final ResourceLocation LIGHTNING_DRAGON_HEART_ID = ResourceLocation.fromNamespaceAndPath("iceandfire", "lightning_dragon_heart");

    public ItemEntityMixin(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }
    
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onItemEntityHurt(DamageSource pSource, float pAmount, CallbackInfoReturnable<Boolean> cir) {
        ItemEntity self = (ItemEntity)(Object)this;
        ItemStack stack = self.m_32055_();
        
        // This check comes first, so a tagged hit on the heart transforms it rather than only
        // being blocked. A null registry key just fails the equals check.
        if (pSource.m_269533_(DamageTypeTags.f_268725_) && 
            LIGHTNING_DRAGON_HEART_ID.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))) {
            HeartTransformEvents.triggerTransformation(self, "lightning");
            cir.setReturnValue(false);
            return;
        }
        
        // Quest items should not take damage, except from the excluded damage type
        if (QuestItemEvents.isQuestItem(stack) && !pSource.m_276093_(DamageTypes.f_268724_)) {
            // Setting the value cancels hurt, but the checks below still run. If the stack is also
            // the heart, setting false again changes nothing.
            cir.setReturnValue(false);
        }

        // Lightning dragon heart shouldn't be damaged by anything except the excluded damage type
        if (LIGHTNING_DRAGON_HEART_ID.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_())) && 
            !pSource.m_276093_(DamageTypes.f_268724_)) {
            cir.setReturnValue(false);
            return;
        }
    }
}
