// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.api;

/** The settings a power or condition is configured with. */
public interface IDynamicFeatureConfiguration {}
