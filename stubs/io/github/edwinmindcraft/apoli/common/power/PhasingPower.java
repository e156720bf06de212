// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.common.power;

import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import io.github.edwinmindcraft.apoli.common.power.configuration.PhasingConfiguration;
import io.github.edwinmindcraft.apoli.common.registry.ApoliPowers;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.NonNullSupplier;

/** Lets its holder walk through blocks. */
public class PhasingPower extends PowerFactory<PhasingConfiguration> {
    /**
     * In this stub any phasing power lets the entity pass every block, and reader, pos, state and
     * checkAbove are ignored; Apoli tests each power's block condition.
     */
    public static boolean shouldPhaseThrough(Entity entity, LevelReader reader, BlockPos pos, NonNullSupplier<BlockState> state, boolean checkAbove) {
        return IPowerContainer.hasPower(entity, ApoliPowers.PHASING.get());
    }

    public static boolean hasRenderMethod(Entity entity, PhasingConfiguration.RenderType renderType) {
        return getRenderMethod(entity, renderType).isPresent();
    }

    /** The view distance of the first active phasing power drawn with this render method. */
    public static Optional<Float> getRenderMethod(Entity entity, PhasingConfiguration.RenderType renderType) {
        return IPowerContainer.getPowers(entity, ApoliPowers.PHASING.get()).stream()
                .map(h -> h.m_203334_().getConfiguration())
                .filter(c -> c.renderType() == renderType)
                .map(PhasingConfiguration::viewDistance).findFirst();
    }
}
