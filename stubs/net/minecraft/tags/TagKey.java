// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Names a tag (a set of entries bound in the registry, see Registry.bindTag). */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }


    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
