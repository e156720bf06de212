// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.Level;

public class CompassItem extends Item implements Vanishable {
    public CompassItem(Properties properties) { super(properties); }

    /** inventoryTick on a server: a tracked lodestone compass in its target's dimension forgets a position where no lodestone stands. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        CompoundTag tag = stack.m_41783_();
        if (level.f_46443_ || tag == null || !tag.m_128441_("LodestonePos")) return;
        if (tag.m_128441_("LodestoneTracked") && !tag.m_128471_("LodestoneTracked")) return;
        if (!level.m_46472_().m_135782_().toString().equals(tag.m_128461_("LodestoneDimension"))) return;
        Holder<PoiType> poi = ((ServerLevel) level).m_8904_().all().get(NbtUtils.m_129239_(tag.m_128469_("LodestonePos")));
        if (poi == null || !poi.m_203543_().map(k -> k.m_135782_().toString().equals("minecraft:lodestone")).orElse(false)) {
            tag.m_128473_("LodestonePos");
        }
    }
}
