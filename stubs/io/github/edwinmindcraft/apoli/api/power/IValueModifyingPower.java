// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.api.power;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;

/** A power kind that modifies a value. */
public interface IValueModifyingPower<C extends IDynamicFeatureConfiguration> {
    /** The value after a power with this configuration modified it. */
    double modify(C configuration, double value);
}
