// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.api.power.factory;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;

/** A kind of power (climbing, phasing, ...); configured powers name one. */
public class PowerFactory<C extends IDynamicFeatureConfiguration> {}
