// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.common.power;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import io.github.edwinmindcraft.apoli.common.registry.ApoliPowers;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

/** Lets its holder climb any wall. */
public class ClimbingPower extends PowerFactory<IDynamicFeatureConfiguration> {
    /** True when the entity may climb; the climbing position is then its own. */
    public static boolean check(LivingEntity player, Consumer<BlockPos> setClimbingPos) {
        if (!IPowerContainer.hasPower(player, ApoliPowers.CLIMBING.get())) return false;
        setClimbingPos.accept(player.m_20183_());
        return true;
    }
}
