// Stand-in for MixinSquared (written from otherworld's calls).
package com.bawnorton.mixinsquared.api;

import java.util.List;

/** Found through META-INF/services; asked, for each mixin, whether to drop it. */
public interface MixinCanceller {
    boolean shouldCancel(List<String> targetClassNames, String mixinClassName);
}
