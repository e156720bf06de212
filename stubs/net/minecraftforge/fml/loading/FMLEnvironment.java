// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The example host runs client and integrated server in one process. */
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;
}
