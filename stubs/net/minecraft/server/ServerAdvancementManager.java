// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.server;

import com.google.gson.JsonObject;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The server's advancements by id, as loaded from data (data/<ns>/advancements/<path>.json). */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement: null when there is none with that id. */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    public Advancement add(Advancement advancement) { advancements.put(advancement.getId(), advancement); return advancement; }
    /** Adds the advancement a data file describes. */
    public Advancement load(ResourceLocation id, JsonObject json) { return add(Advancement.fromJson(id, json)); }
}
