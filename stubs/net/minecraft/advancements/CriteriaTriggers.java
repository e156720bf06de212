// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class CriteriaTriggers {
    private CriteriaTriggers() {}

    /** A trigger: records each firing and tells its listeners (e.g. a player's advancement store). */
    public static class Trigger<E> {
        private final ResourceLocation id;
        private final List<BiConsumer<ServerPlayer, E>> listeners = new ArrayList<>();
        private final List<E> fired = new ArrayList<>();

        Trigger(ResourceLocation id) { this.id = id; }

        public ResourceLocation getId() { return id; }
        public synchronized void addListener(BiConsumer<ServerPlayer, E> l) { listeners.add(l); }
        public synchronized List<E> fired() { return List.copyOf(fired); }

        /**
         * Unlike Minecraft, which passes a firing only to that player's matching criteria, this
         * stub keeps every event and hands it to all listeners unfiltered.
         */
        protected synchronized void fire(ServerPlayer player, E event) {
            fired.add(event);
            for (BiConsumer<ServerPlayer, E> l : List.copyOf(listeners)) l.accept(player, event);
        }
    }

    public record EyeUse(ServerPlayer player, BlockPos target) {}

    public static class UsedEnderEyeTrigger extends Trigger<EyeUse> {
        UsedEnderEyeTrigger() { super(new ResourceLocation("minecraft", "used_ender_eye")); }

        /** trigger: the player threw an eye toward target. */
        public void m_73935_(ServerPlayer player, BlockPos target) { fire(player, new EyeUse(player, target)); }
    }

    public static final UsedEnderEyeTrigger f_10579_ = new UsedEnderEyeTrigger();
}
