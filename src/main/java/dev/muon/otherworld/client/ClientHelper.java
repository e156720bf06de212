/*
 * Wraps a written-book ItemStack in BookViewScreen.WrittenBookAccess and shows it in a
 * CustomBookViewScreen, so the pages come from the stack's own book data.
 */
package dev.muon.otherworld.client;

import dev.muon.otherworld.client.gui.screen.CustomBookViewScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientHelper {
    public static void openBookScreen(ItemStack itemStack) {
        BookViewScreen.BookAccess bookAccess = new BookViewScreen.WrittenBookAccess(itemStack);
        Minecraft.m_91087_().m_91152_(new CustomBookViewScreen(bookAccess));
    }
}
