/*
 * Wraps the first playSound call in Eye_Of_Dungeon_Entity.tick. Each time that call is reached,
 * the eye either drops its item stack back into the level or fires level event 2003 at its block
 * position, and the original sound then plays as before. The class extends Entity only so the
 * mixin can reach inherited members. The shadowed methods throw because Mixin binds them to the
 * target's real bodies.
 */
package dev.muon.otherworld.mixin.compat.cataclysm;

import com.github.L_Ender.cataclysm.entity.projectile.Eye_Of_Dungeon_Entity;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = Eye_Of_Dungeon_Entity.class, remap = true)
public class EyeOfDungeonEntityMixin extends Entity {

    /**
     * Needed only because the mixin extends Entity; Mixin never instantiates this class itself.
     */
    public EyeOfDungeonEntityMixin(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @WrapOperation(method = "tick", at = @At(value = "INVOKE", target = "Lcom/github/L_Ender/cataclysm/entity/projectile/Eye_Of_Dungeon_Entity;playSound(Lnet/minecraft/sounds/SoundEvent;FF)V", ordinal = 0))
    private void chancePreserveEye(Eye_Of_Dungeon_Entity instance, SoundEvent soundEvent, float volume, float pitch, Operation<Void> original) {
        // The drop branch is taken when f_19796_.m_188503_(5) is below 4; any other result fires
        // the level event instead.
        if (this.f_19796_.m_188503_(5) < 4) {
            // The new item entity sits at the eye's exact coordinates and holds the stack from
            // instance.m_7846_().
            ItemEntity itemEntity = new ItemEntity(instance.m_9236_(), instance.m_20185_(), instance.m_20186_(), instance.m_20189_(), instance.m_7846_());
            itemEntity.m_146915_(true);
            instance.m_9236_().m_7967_(itemEntity);
        } else {
            this.m_9236_().m_46796_(2003, this.m_20183_(), 0);
        }
        // The wrapped sound runs after either branch, so only the extra effect depends on the
        // roll.
        original.call(instance, soundEvent, volume, pitch);
    }

    /**
     * Shadows of Entity's abstract members let this non-abstract class compile; the target class
     * supplies their bodies.
     */
    @Shadow
    protected void m_8097_() {
        throw new UnsupportedOperationException();
    }

    @Shadow
    public void m_7378_(CompoundTag pCompound) {
        throw new UnsupportedOperationException();
    }

    @Shadow
    public void m_7380_(CompoundTag pCompound) {
        throw new UnsupportedOperationException();
    }
}
