// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

/** An advancement: id, optional parent id, criteria (name -> trigger id) and requirements (all groups, any of each). */
public class Advancement {
    private final ResourceLocation id;
    private final ResourceLocation parentId;
    private final Map<String, ResourceLocation> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, ResourceLocation parentId, Map<String, ResourceLocation> criteria, String[][] requirements) {
        this.id = id;
        this.parentId = parentId;
        this.criteria = Collections.unmodifiableMap(new LinkedHashMap<>(criteria));
        if (requirements == null || requirements.length == 0) {
            requirements = criteria.keySet().stream().map(c -> new String[]{c}).toArray(String[][]::new);
        }
        this.requirements = requirements;
    }

    /** Reads the data-pack form: {"parent": ..., "criteria": {name: {"trigger": ...}}, "requirements": [[...]]}. */
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
        Map<String, ResourceLocation> criteria = new LinkedHashMap<>();
        if (json.has("criteria")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
                JsonObject c = e.getValue().getAsJsonObject();
                // A criterion without a trigger falls back to minecraft:impossible here, where
                // Minecraft rejects the file.
                criteria.put(e.getKey(), new ResourceLocation(c.has("trigger") ? c.get("trigger").getAsString() : "minecraft:impossible"));
            }
        }
        String[][] req = null;
        if (json.has("requirements")) {
            JsonArray outer = json.getAsJsonArray("requirements");
            req = new String[outer.size()][];
            for (int i = 0; i < outer.size(); i++) {
                JsonArray inner = outer.get(i).getAsJsonArray();
                req[i] = new String[inner.size()];
                for (int j = 0; j < inner.size(); j++) req[i][j] = inner.get(j).getAsString();
            }
        }
        // Unlike Minecraft, which rejects empty criteria and requirements naming unknown criteria,
        // this stub builds the advancement anyway.
        return new Advancement(id, parent, criteria, req);
    }

    public ResourceLocation m_138327_() { return id; }
    public ResourceLocation getId() { return id; }
    public Map<String, ResourceLocation> getCriteria() { return criteria; }
    public String[][] getRequirements() { return requirements; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
