// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;
import net.minecraft.world.level.block.state.pattern.BlockPattern;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class EndPortalFrameBlock extends Block {
    public static final DirectionProperty FACING = DirectionProperty.horizontal("facing");
    public static final BooleanProperty HAS_EYE = BooleanProperty.m_61465_("eye");
    private static BlockPattern portalShape;

    public EndPortalFrameBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(HAS_EYE, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, HAS_EYE); }

    private static Predicate<BlockInWorld> eyeFacing(Direction d) {
        return b -> b.m_61168_().m_60734_() instanceof EndPortalFrameBlock && b.m_61168_().m_61143_(HAS_EYE) && b.m_61168_().m_61143_(FACING) == d;
    }

    /**
     * getOrCreatePortalShape: a 5x5 ring (corners free) of frames holding eyes, each facing the ring's
     * inside (north edge faces south, east edge faces west, ...). The match's front-top-left corner is the
     * ring's corner with the largest x and z.
     */
    public static synchronized BlockPattern m_53077_() {
        if (portalShape == null) {
            portalShape = BlockPattern.of(Map.of('?', b -> true, 'W', eyeFacing(Direction.WEST), 'E', eyeFacing(Direction.EAST),
                            'N', eyeFacing(Direction.NORTH), 'S', eyeFacing(Direction.SOUTH)),
                    new String[]{"?WWW?", "N???S", "N???S", "N???S", "?EEE?"});
        }
        return portalShape;
    }
}
