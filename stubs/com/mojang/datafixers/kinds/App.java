// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.datafixers.kinds;

/** Marker for "F applied to A". */
public interface App<F extends K1, A> {}
