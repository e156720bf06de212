// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.resources.ResourceLocation;

/** A school of magic (fire, ice, ...), known by its id. */
public class SchoolType {
    private final ResourceLocation id;

    public SchoolType(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    @Override public String toString() { return "SchoolType[" + id + "]"; }
}
