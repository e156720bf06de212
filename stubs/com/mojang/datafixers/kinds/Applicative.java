// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

/** Combines n boxed values into one (what Products.Pn.apply uses). */
public interface Applicative<F extends K1, Mu> {
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], R> fn);
}
