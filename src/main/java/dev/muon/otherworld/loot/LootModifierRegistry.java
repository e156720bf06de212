/*
 * Registers this mod's loot modifier codecs under the "otherworld" namespace, as
 * otherworld:add_item and otherworld:merge_nbt, so loot modifier data can name them. register must
 * be called with the mod event bus, because the deferred entries are created only once it is
 * attached there.
 */
package dev.muon.otherworld.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LootModifierRegistry {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "otherworld");

    public static final RegistryObject<Codec<AddItemModifier>> ADD_ITEM = LOOT_MODIFIER_SERIALIZERS.register("add_item", AddItemModifier.CODEC);
    public static final RegistryObject<Codec<MergeNbtModifier>> MERGE_NBT = LOOT_MODIFIER_SERIALIZERS.register("merge_nbt", MergeNbtModifier.CODEC);

    public static void register(IEventBus eventBus) {
        LootModifierRegistry.LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
