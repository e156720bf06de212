/*
 * Book view screen subclass whose constructor only passes the book access to its parent.
 */
package dev.muon.otherworld.client.gui.screen;

import net.minecraft.client.gui.screens.inventory.BookViewScreen;

public class CustomBookViewScreen extends BookViewScreen {
    public CustomBookViewScreen(BookAccess bookAccess) {
        super(bookAccess);
    }

}
