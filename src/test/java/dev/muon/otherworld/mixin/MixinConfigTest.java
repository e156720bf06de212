/*
 * Reads otherworld.mixins.json from the classpath and checks its header fields. It then gathers
 * the mixin class names from both arrays and requires them to match, exactly, the top-level
 * classes compiled under the mixin package. It also checks that the mod's mixin canceller is the
 * one service registered for MixinCanceller, and that each listed class can be loaded.
 */
package dev.muon.otherworld.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.bawnorton.mixinsquared.api.MixinCanceller;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class MixinConfigTest {

    @Test
    void everyMixinIsConfiguredAndLoadsAndTheCancellerIsRegistered() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        JsonObject config;
        try (var in = new InputStreamReader(loader.getResourceAsStream("otherworld.mixins.json"))) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        assertEquals("dev.muon.otherworld.mixin", pkg);
        assertTrue(config.get("required").getAsBoolean());
        assertEquals("JAVA_17", config.get("compatibilityLevel").getAsString());

        Set<String> listed = new HashSet<>();
        for (String side : List.of("mixins", "client"))
            config.getAsJsonArray(side).forEach(e -> assertTrue(listed.add(pkg + "." + e.getAsString()), "listed twice: " + e));
        config.getAsJsonArray("client").forEach(e -> assertTrue(e.getAsString().endsWith("CrosshairMixin"), "client-only: " + e));
        // The client array holds exactly four entries, each ending in CrosshairMixin.
        assertEquals(4, config.getAsJsonArray("client").size());

        List<MixinCanceller> cancellers = ServiceLoader.load(MixinCanceller.class, loader).stream().map(p -> p.get()).toList();
        assertEquals(1, cancellers.size());
        assertInstanceOf(OtherworldMixinCanceller.class, cancellers.get(0));
        // The canceller must cancel Pehkui's thread-safe scaled entity mixin when it targets
        // Entity.
        assertTrue(cancellers.get(0).shouldCancel(List.of("net.minecraft.world.entity.Entity"), "virtuoel.pehkui.mixin.ThreadSafeScaledEntityMixin"));

        Path root = Path.of(OtherworldMixinCanceller.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Set<String> compiled = new HashSet<>();
        try (Stream<Path> files = Files.walk(root.resolve(pkg.replace('.', '/')))) {
            // Nested classes (with $) are skipped. The ".class" suffix (6 characters) is cut off,
            // and both separator styles become dots.
            files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class") && !f.contains("$"))
                    .forEach(f -> compiled.add(f.substring(0, f.length() - 6).replace('/', '.').replace('\\', '.')));
        }
        // The canceller is compiled into the mixin package but is not a mixin, so it is removed
        // before the comparison.
        compiled.remove(OtherworldMixinCanceller.class.getName());
        // A lower bound that makes an empty or failed scan show up, rather than comparing two
        // empty sets.
        assertTrue(compiled.size() > 40, "scanned " + compiled.size());
        assertEquals(compiled, listed);
        // Loading with initialize false checks that each class resolves without running its static
        // initializers.
        for (String name : listed) Class.forName(name, false, loader);
    }
}
