/*
 * Holds the mod's settings as public fields with defaults. Gson fills them from a JSON resource on
 * the classpath the first time get() is called, and the result is cached afterwards. A missing or
 * unreadable resource is logged, and the field defaults are used instead.
 */
package dev.muon.otherworld.config;

import com.google.gson.Gson;

import dev.muon.otherworld.Otherworld;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The mod's settings, read once from otherworld-common.json, which ships with the mod.
 */
public class OtherworldConfig {
    private static final String FILE = "/otherworld-common.json";
    private static OtherworldConfig instance;

    /**
     * Gson runs the no-argument constructor, so any key the JSON omits keeps the default written
     * here.
     */
    public boolean enableAutoRegeneration = true;
    public int structureInactivityTimeoutSeconds = 300;
    /**
     * Entries must be full id strings in namespace:path form to match.
     */
    public List<String> structureWhitelist = new ArrayList<>();

    public boolean enableCampfireHealing = true;
    public int campfireHealingCheckInterval = 40;
    public int campfireHealingCombatCooldownSeconds = 10;
    public int campfireHealingRadius = 5;
    public float campfireHealingAmount = 1.0f;
    public float campfireManaRestoreAmount = 10.0f;

    public static OtherworldConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static OtherworldConfig load() {
        // A resource that is absent gives a null stream and a warning, while a read or parse error
        // goes to the catch block; both fall through to the defaults.
        try (InputStream in = OtherworldConfig.class.getResourceAsStream(FILE)) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new Gson().fromJson(reader, OtherworldConfig.class);
                }
            }
            Otherworld.LOGGER.warn("{} not found, using default settings", FILE);
        } catch (Exception e) {
            Otherworld.LOGGER.error("Could not read {}, using default settings", FILE, e);
        }
        return new OtherworldConfig();
    }

    public boolean isStructureWhitelisted(ResourceLocation structureId) {
        // Exact string match against the id's namespace:path text, with no wildcard or prefix
        // matching.
        return structureWhitelist.contains(structureId.toString());
    }
}
