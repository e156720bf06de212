// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import net.minecraft.resources.ResourceLocation;

/** Resources by id (the client's reads assets/<namespace>/<path> from the classpath). */
public interface ResourceManager {
    /** openAsReader; a missing resource throws FileNotFoundException. */
    BufferedReader m_215597_(ResourceLocation id) throws IOException;
}
