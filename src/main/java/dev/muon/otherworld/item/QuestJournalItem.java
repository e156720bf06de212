/*
 * WrittenBookItem variant whose use opens a book screen for the held stack on the client and
 * records a stat on whichever side runs it. Using it on a block is turned into a plain PASS.
 */
package dev.muon.otherworld.item;

import dev.muon.otherworld.client.ClientHelper;

import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class QuestJournalItem extends WrittenBookItem {
    /**
     * Builds the same Properties that every ItemRegistry journal entry passes explicitly to the
     * other constructor.
     */
    public QuestJournalItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    public QuestJournalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);

        if (pLevel.f_46443_) {
            // The nested supplier in DistExecutor keeps ClientHelper from being referenced unless
            // running on Dist.CLIENT, so a dedicated server does not load the client class.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHelper.openBookScreen(itemstack));
        }

        pPlayer.m_36246_(Stats.f_12982_.m_12902_(this));
        return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        // PASS replaces the inherited WrittenBookItem handling, so using the item on a block does
        // nothing here.
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_41475_() {
        return true;
    }
}
