/*
 * Tests the tracker that lets MagnetUtil's magnet check skip levels where no magnet has been seen
 * working. The mixin's static hooks are found by name and invoked by reflection. The fast-path
 * hook answers through a cancellable callback, and the two query hooks mark the level active when
 * a magnet is near. The test then checks that activity lasts one server tick and is cleared on
 * server stop, on level unload, and never for client levels.
 */
package dev.muon.otherworld.util;

import static org.junit.jupiter.api.Assertions.*;

import com.github.alexmodguy.alexscaves.server.block.poi.ACPOIRegistry;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.muon.otherworld.mixin.compat.alexscaves.MagnetUtilMixin;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.host.ExampleHost;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The host applies no mixins, so MagnetUtil's two hooks are called as the mixin would wire them. */
class MagnetPresenceTrackerTest {
    /**
     * An instance field, so JUnit's new instance for each test starts its own host.
     */
    final ExampleHost host = ExampleHost.start();

    static Object call(String name, Object... args) throws Exception {
        // Matches on the name alone and calls the method statically, so hook names must be unique
        // in the mixin class.
        for (Method m : MagnetUtilMixin.class.getDeclaredMethods())
            if (m.getName().equals(name)) { m.setAccessible(true); return m.invoke(null, args); }
        throw new NoSuchMethodException(name);
    }

    /** The fast path's answer: null when MagnetUtil computes it, else the short-circuited value. */
    static Boolean fastPath(Entity entity) throws Exception {
        // A cancellable callback lets the hook short-circuit: cancelled means its return value is
        // the answer.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("isPulledByMagnets", true);
        call("fastPathIsPulledByMagnets", entity, cir);
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    static void tickMagnetism(Entity entity) throws Exception {
        // The original operation fails the test if called, because the repelling hook must not run
        // a query of its own.
        Operation<?> original = args -> fail("the repelling query is combined into the attracting one");
        call("optimizeAttractingMagnets", entity.m_20183_(), entity.m_9236_(), 8, original);
        call("optimizeRepellingMagnets", entity.m_20183_(), entity.m_9236_(), 8, original);
    }

    @Test
    void magnetsSeenAtWorkKeepTheirLevelActiveForOneTick() throws Exception {
        ServerLevel overworld = host.server.m_129783_(), nether = host.server.m_129880_(Level.f_46429_);
        ServerPlayer near = host.join("Near");
        Entity inNether = new ItemEntity(nether, 0, 0, 0, ItemStack.f_41583_);
        // Registers a repelling-magnet point of interest at (2, 0, 0) in the overworld, for the
        // queries below to find.
        overworld.m_8904_().add(new BlockPos(2, 0, 0), new Holder.Reference<>(ACPOIRegistry.REPELLING_MAGNETS.getKey(), null, null));
        assertEquals(false, fastPath(near), "no magnet seen yet");

        tickMagnetism(near);
        tickMagnetism(inNether);
        // Once magnetism was processed near the magnet, the overworld is active and the fast path
        // defers to MagnetUtil. The Nether, where nothing was found, stays skipped.
        assertNull(fastPath(near), "a magnet was seen: MagnetUtil decides");
        assertEquals(false, fastPath(inNether), "a level without magnets is skipped");
        host.server.tickServer();
        assertNull(fastPath(near));
        // The mark survives the first server tick and is gone after the second.
        host.server.tickServer();
        assertEquals(false, fastPath(near), "not seen for two ticks");

        tickMagnetism(near);
        // Stopping the server clears all marks.
        host.forgeBus.post(new ServerStoppingEvent(host.server));
        assertEquals(false, fastPath(near), "cleared on server stop");
        MagnetPresenceTracker.markActive(overworld);
        MagnetPresenceTracker.markActive(nether);
        // Unloading a level clears only that level's mark, so the overworld stays active.
        host.forgeBus.post(new LevelEvent.Unload(nether));
        assertTrue(MagnetPresenceTracker.hasActiveMagnets(overworld));
        assertFalse(MagnetPresenceTracker.hasActiveMagnets(nether));
        assertTrue(MagnetPresenceTracker.hasActiveMagnets(new Level(Level.f_46429_, true)), "the client is never skipped");
    }
}
