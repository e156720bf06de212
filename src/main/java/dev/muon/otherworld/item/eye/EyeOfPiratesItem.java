/*
 * Turns a use of this item into a launched Eye_Of_Dungeon_Entity aimed at the nearest structure in
 * this item's tag. Only a server-side level runs the search. On a hit, the entity is set up,
 * announced and spawned, an advancement trigger fires for server players, effects play, and one
 * item is used up unless the player's ability flag is set.
 */
package dev.muon.otherworld.item.eye;

import com.github.L_Ender.cataclysm.entity.projectile.Eye_Of_Dungeon_Entity;

import dev.muon.otherworld.Otherworld;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.structure.Structure;

public class EyeOfPiratesItem extends Item {
	/**
	 * The search target set is exactly the eye_of_pirates_located tag; this is where this item
	 * differs from its sibling eye items.
	 */
	private static final TagKey<Structure> STRUCTURE_TAG = TagKey.m_203882_(Registries.f_256944_, Otherworld.loc("eye_of_pirates_located"));

	public EyeOfPiratesItem(Properties group) {
		super(group);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack itemstack = player.m_21120_(hand);
		// This comes before the side and result checks, so it runs even when the method ends
		// without launching anything.
		player.m_6672_(hand);
		if (level instanceof ServerLevel serverlevel) {
			// Nearest structure in the tag, searched within 100 chunks
			BlockPos blockpos = serverlevel.m_215011_(STRUCTURE_TAG, player.m_20183_(), 100, false);
			// A null position means no tagged structure was found within the radius; the method
			// then returns the fallback result and the stack count stays the same.
			if (blockpos != null) {
				Eye_Of_Dungeon_Entity eye = new Eye_Of_Dungeon_Entity(level, player.m_20185_(), player.m_20227_(0.5), player.m_20189_());
				eye.setItem(itemstack);
				eye.setR(57);
				eye.setG(111);
				eye.setB(141);
				eye.signalTo(blockpos);
				level.m_214171_(GameEvent.f_157778_, eye.m_20182_(), GameEvent.Context.m_223717_(player));
				level.m_7967_(eye);
				if (player instanceof ServerPlayer) {
					CriteriaTriggers.f_10579_.m_73935_((ServerPlayer)player, blockpos);
				}

				// Pitch is 0.4 / (0.8 + 0.4 × a random float): a float of 0 gives 0.5, a float of
				// 0.5 gives 0.4, and a float near 1 gives about 0.333.
				level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11898_, SoundSource.NEUTRAL, 0.5F, 0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));
				// Level event 1003: eye launch effect
				level.m_5898_(null, 1003, player.m_20183_(), 0);
				if (!player.m_150110_().f_35937_) {
					itemstack.m_41774_(1);
				}

				player.m_36246_(Stats.f_12982_.m_12902_(this));
				player.m_21011_(hand, true);
				return InteractionResultHolder.m_19090_(itemstack);
			}
		}
		return InteractionResultHolder.m_19096_(itemstack);
	}
}
