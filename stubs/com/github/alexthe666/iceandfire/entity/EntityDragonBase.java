// Stand-in for Ice and Fire (written from otherworld's calls).
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.api.event.DragonFireDamageWorldEvent;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public class EntityDragonBase extends PathfinderMob {
    public DragonType dragonType;

    public EntityDragonBase(EntityType<? extends EntityDragonBase> type, Level level, DragonType dragonType) {
        super(type, level);
        this.dragonType = dragonType;
    }

    /** A dead dragon drops the heart of its kind (iceandfire:<type>_dragon_heart). */
    @Override
    protected void collectDrops(DamageSource source, List<ItemEntity> drops) {
        super.collectDrops(source, drops);
        Item heart = Registry.byKey(Registries.ITEM).get(new ResourceLocation("iceandfire", dragonType.getName() + "_dragon_heart"));
        if (heart != null) drops.add(dropAt(new ItemStack(heart)));
    }

    /** Breath hits the world at a point; listeners may cancel the block damage. Returns false when canceled. */
    public boolean breathAt(double x, double y, double z) {
        return !MinecraftForge.EVENT_BUS.post(new DragonFireDamageWorldEvent(this, x, y, z));
    }
}
