// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks;

import net.minecraft.resources.ResourceLocation;

public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    public static ResourceLocation id(String path) { return new ResourceLocation(MODID, path); }
}
