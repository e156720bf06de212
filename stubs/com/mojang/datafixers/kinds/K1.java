// Stand-in for DataFixerUpper (written from otherworld's calls).
package com.mojang.datafixers.kinds;

public interface K1 {}
