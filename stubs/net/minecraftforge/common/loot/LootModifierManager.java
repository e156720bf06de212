// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Loads data/forge/loot_modifiers/global_loot_modifiers.json ("entries", in order; "replace" drops earlier ones)
 * and each listed data/<ns>/loot_modifiers/<path>.json through the codec its "type" names.
 */
public class LootModifierManager {
    private static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    /**
     * Reads these JSON files from the class loader's resources only when called; Forge's manager
     * is a data reload listener that reads them from the server's data packs on every reload.
     */
    public static synchronized void load(ClassLoader cl) {
        MODIFIERS.clear();
        List<ResourceLocation> entries = new ArrayList<>();
        try {
            for (URL url : Collections.list(cl.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                JsonObject list = read(url.openStream()).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement e : list.getAsJsonArray("entries")) {
                    ResourceLocation id = new ResourceLocation(e.getAsString());
                    if (!entries.contains(id)) entries.add(id);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read global_loot_modifiers.json", e);
        }
        Registry<Codec<? extends IGlobalLootModifier>> codecs = Registry.byKey(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        for (ResourceLocation id : entries) {
            String path = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
            InputStream in = cl.getResourceAsStream(path);
            if (in == null) { System.err.println("[loot modifiers] missing " + path); continue; }
            try {
                JsonObject json = read(in).getAsJsonObject();
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = codecs.get(type);
                if (codec == null) { System.err.println("[loot modifiers] " + id + ": unknown type " + type); continue; }
                DataResult<? extends IGlobalLootModifier> r = codec.parse(JsonOps.INSTANCE, json);
                if (r.isSuccess()) MODIFIERS.put(id, r.result().orElseThrow());
                else System.err.println("[loot modifiers] " + id + ": " + r.error().orElseThrow().message());
            } catch (IOException | RuntimeException e) {
                System.err.println("[loot modifiers] " + id + ": " + e);
            }
        }
    }

    private static JsonElement read(InputStream in) throws IOException {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r); }
    }

    /**
     * Returns a copy keyed by modifier id; Forge's getAllLootMods returns just the collection of
     * modifiers.
     */
    public static synchronized Map<ResourceLocation, IGlobalLootModifier> getAllLootMods() { return Collections.unmodifiableMap(new LinkedHashMap<>(MODIFIERS)); }

    /** Runs every loaded modifier over loot the table lootTableId generated, in load order. */
    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation lootTableId, ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Forge runs this loop from ForgeHooks.modifyLoot rather than from the manager.
        context.setQueriedLootTableId(lootTableId);
        for (IGlobalLootModifier m : getAllLootMods().values()) generatedLoot = m.apply(generatedLoot, context);
        return generatedLoot;
    }
}
