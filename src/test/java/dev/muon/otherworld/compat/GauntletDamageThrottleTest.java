/*
 * Checks the per-target gauntlet hit throttle on a running server. After recordHit, shouldSkip
 * stays true for that player through nine server ticks and turns false on the tenth, while other
 * players are unaffected.
 */
package dev.muon.otherworld.compat;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;

class GauntletDamageThrottleTest {

    @Test
    void eachTargetTakesOneHitPerTenTicks() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer first = host.join("First"), second = host.join("Second");

        assertFalse(GauntletDamageThrottle.shouldSkip(first));
        GauntletDamageThrottle.recordHit(first);
        assertTrue(GauntletDamageThrottle.shouldSkip(first));
        assertFalse(GauntletDamageThrottle.shouldSkip(second), "throttled per target");
        // Nine ticks still throttle and the tenth releases the player, so the window is exactly
        // ten ticks long.
        for (int i = 0; i < 9; i++) host.server.tickServer();
        assertTrue(GauntletDamageThrottle.shouldSkip(first), "9 ticks later");
        host.server.tickServer();
        assertFalse(GauntletDamageThrottle.shouldSkip(first), "10 ticks later");
    }
}
