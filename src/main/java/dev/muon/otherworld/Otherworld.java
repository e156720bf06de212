/*
 * Entry point the mod loader builds with the mod event bus. Its constructor loads the settings,
 * hands the bus to each deferred registry, and then registers the dimension and the three packet
 * handlers, which take no bus. MOD_ID and loc supply the namespace used for resource ids
 * throughout the mod.
 */
package dev.muon.otherworld;

import com.mojang.logging.LogUtils;

import dev.muon.otherworld.block.BlockRegistry;
import dev.muon.otherworld.block.entity.BlockEntityRegistry;
import dev.muon.otherworld.config.OtherworldConfig;
import dev.muon.otherworld.dimension.DimensionRegistry;
import dev.muon.otherworld.item.ItemRegistry;
import dev.muon.otherworld.loot.LootModifierRegistry;
import dev.muon.otherworld.network.BossNarrationPacketHandler;
import dev.muon.otherworld.network.HeartTransformPacketHandler;
import dev.muon.otherworld.sound.SoundPacketHandler;
import dev.muon.otherworld.sound.SoundRegistry;
import dev.muon.otherworld.world.feature.ConfiguredFeatureRegistry;
import dev.muon.otherworld.world.feature.PlacedFeatureRegistry;
import dev.muon.otherworld.world.structure.StructureRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(Otherworld.MOD_ID)
public class Otherworld {
    public static final String MOD_ID = "otherworld";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Otherworld(IEventBus modEventBus) {
        // Called only for its side effect: the settings are read and cached now, at construction,
        // and the returned instance is dropped.
        OtherworldConfig.get();
        ItemRegistry.register(modEventBus);
        BlockRegistry.register(modEventBus);
        BlockEntityRegistry.register(modEventBus);
        SoundRegistry.register(modEventBus);
        LootModifierRegistry.register(modEventBus);
        StructureRegistry.register(modEventBus);
        ConfiguredFeatureRegistry.register(modEventBus);
        PlacedFeatureRegistry.register(modEventBus);
        DimensionRegistry.register();
        BossNarrationPacketHandler.register();
        HeartTransformPacketHandler.register();
        SoundPacketHandler.register();
    }

    /**
     * Builds an id in this mod's namespace. For example, loc("challenge_orb") gives
     * otherworld:challenge_orb, the form the tests use to look entries up.
     */
    public static ResourceLocation loc(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
