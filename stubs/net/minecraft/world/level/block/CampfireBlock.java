// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    public CampfireBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, true));
    }

    /**
     * Only LIT; Minecraft's campfire also has signal_fire, waterlogged and facing.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(LIT); }

    /** isLitCampfire */
    public static boolean m_51319_(BlockState state) { return state.m_60734_() instanceof CampfireBlock && state.m_61143_(LIT); }
}
