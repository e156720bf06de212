/*
 * Global loot modifier that appends items produced by a named static method to the generated loot.
 * The method is given in data as "Class::methodName" with a fully qualified class. It is resolved
 * by reflection each time loot is generated, and it must take no arguments and return a List of
 * ItemStack.
 */
package dev.muon.otherworld.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class AddItemModifier extends LootModifier {
    /**
     * Memoized so every codec() call and the registry share one codec instance; it reads the loot
     * conditions plus the "generator" string.
     */
    public static final Supplier<Codec<AddItemModifier>> CODEC = Suppliers.memoize(
            () -> RecordCodecBuilder.create(inst -> codecStart(inst)
                    .and(Codec.STRING.fieldOf("generator").forGetter(m -> m.generatorMethod))
                    .apply(inst, AddItemModifier::new)));

    private final String generatorMethod;

    public AddItemModifier(LootItemCondition[] conditionsIn, String generatorMethod) {
        super(conditionsIn);
        this.generatorMethod = generatorMethod;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        try {
            // A string without "::" makes parts[1] throw, and the catch below swallows that like
            // any other lookup or invoke failure. Because addAll runs last, a failure leaves the
            // loot unchanged.
            String[] parts = generatorMethod.split("::");
            Class<?> clazz = Class.forName(parts[0]);
            Method method = clazz.getMethod(parts[1]);
            @SuppressWarnings("unchecked")
            List<ItemStack> items = (List<ItemStack>) method.invoke(null);
            generatedLoot.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
