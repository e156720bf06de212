// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.api.power.configuration;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A power: its kind and its settings; registered by id in REGISTRY. */
public class ConfiguredPower<C extends IDynamicFeatureConfiguration, F extends PowerFactory<C>> {
    public static final ResourceKey<Registry<ConfiguredPower<?, ?>>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("apoli", "configured_power"));

    private final F factory;
    private final C configuration;
    private boolean active = true;

    public ConfiguredPower(F factory, C configuration) {
        this.factory = factory;
        this.configuration = configuration;
    }

    public F getFactory() { return factory; }
    public C getConfiguration() { return configuration; }
    /**
     * Nothing sets active here, so every power counts as active; in Apoli, whether a power is
     * active depends on the entity holding it.
     */
    public boolean isActive() { return active; }
}
