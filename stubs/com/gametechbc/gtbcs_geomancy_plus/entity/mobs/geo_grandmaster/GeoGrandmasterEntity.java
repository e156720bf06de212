// Stand-in for GTBC's Geomancy Plus (written from otherworld's calls).
package com.gametechbc.gtbcs_geomancy_plus.entity.mobs.geo_grandmaster;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.NeutralWizard;
import io.redspace.ironsspellbooks.entity.mobs.wizards.IMerchantWizard;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A grandmaster wizard players trade with; interacting makes the player its trading partner. */
public class GeoGrandmasterEntity extends NeutralWizard implements IMerchantWizard {
    private Player tradingPlayer;

    public GeoGrandmasterEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    public Player getTradingPlayer() { return tradingPlayer; }

    /** mobInteract */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!m_9236_().m_5776_()) tradingPlayer = player;
        return InteractionResult.sidedSuccess(m_9236_().m_5776_());
    }
}
