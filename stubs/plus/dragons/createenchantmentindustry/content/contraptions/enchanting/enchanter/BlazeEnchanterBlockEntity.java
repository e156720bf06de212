// Stand-in for Create Enchantment Industry (written from otherworld's calls).
package plus.dragons.createenchantmentindustry.content.contraptions.enchanting.enchanter;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Holds an item and, after PROCESSING_TIME ticks of processing, enchants the whole held stack. */
public class BlazeEnchanterBlockEntity extends BlockEntity {
    public static final int PROCESSING_TIME = 100;

    TransportedItemStack heldItem;
    private Enchantment enchantment;
    private int enchantmentLevel, processingTicks;

    public BlazeEnchanterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }



    /** One tick of work; true while still processing. */
    public boolean continueProcessing() {
        if (heldItem == null || enchantment == null) return false;
        if (++processingTicks < PROCESSING_TIME) return true;
        Map<Enchantment, Integer> map = EnchantmentHelper.m_44831_(heldItem.stack);
        map.merge(enchantment, enchantmentLevel, Math::max);
        EnchantmentHelper.m_44865_(map, heldItem.stack);
        processingTicks = 0;
        return false;
    }
}
