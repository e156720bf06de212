/*
 * Item for an elemental stone, parameterised by an element name and a tooltip colour. The
 * constructor fixes its properties, including EPIC rarity. The tooltip key is built from
 * elementType, so "fire" yields item.otherworld.fire_stone.tooltip.
 */
package dev.muon.otherworld.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ElementalStoneItem extends Item {
    private final String elementType;
    private final ChatFormatting tooltipColor;

    public ElementalStoneItem(String elementType, ChatFormatting tooltipColor) {
        super(new Properties()
                .m_41487_(1)
                .m_41486_()
                .m_41497_(Rarity.EPIC));
        this.elementType = elementType;
        this.tooltipColor = tooltipColor;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag flagIn) {
        super.m_7373_(stack, level, tooltipComponents, flagIn);
        tooltipComponents.add(
                Component.m_237115_("item.otherworld." + elementType + "_stone.tooltip")
                .m_130940_(tooltipColor)
        );
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
