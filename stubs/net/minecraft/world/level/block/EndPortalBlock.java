// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EndPortalBlock extends Block {
    public EndPortalBlock(Properties properties) { super(properties); }

    /** entityInside: sends the entity to the End, or from the End to the Overworld. */
    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level instanceof ServerLevel serverLevel && entity.m_6072_()) {
            ResourceKey<Level> target = level.m_46472_() == Level.f_46430_ ? Level.f_46428_ : Level.f_46430_;
            ServerLevel dest = serverLevel.m_7654_().m_129880_(target);
            if (dest == null) return;
            entity.m_5489_(dest);
        }
    }
}
