// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.common.power.configuration;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;

/** How a phasing power looks to its holder: the render method and how far they see. */
public record PhasingConfiguration(RenderType renderType, float viewDistance) implements IDynamicFeatureConfiguration {
    public enum RenderType { BLINDNESS, REMOVE_BLOCKS }
}
