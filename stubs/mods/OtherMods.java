// Stand-in for the other mods otherworld works with (written from otherworld's calls).
package mods;

import com.github.L_Ender.cataclysm.entity.projectile.Eye_Of_Dungeon_Entity;
import com.github.alexthe666.iceandfire.entity.DragonType;
import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.legacy.lost_aether.entity.AerwhaleKingEntity;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import io.github.edwinmindcraft.apoli.common.power.ClimbingPower;
import io.github.edwinmindcraft.apoli.common.power.PhasingPower;
import io.github.edwinmindcraft.apoli.common.registry.ApoliPowers;
import java.util.List;
import net.bandit.darkdoppelganger.entity.DarkDoppelgangerEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.fml.ModList;
import virtuoel.pehkui.api.ScaleTypes;

/**
 * Registers every entity type, item, block, sound, particle, attribute, enchantment, point of
 * interest, structure and power the mod looks up by id in another mod, and loads those mods' ids into ModList.
 * The host calls registerAll() once, before the mod's code runs.
 */
public final class OtherMods {
    public static final List<String> MOD_IDS = List.of("irons_spellbooks", "iceandfire", "cataclysm", "traveloptics",
            "gtbcs_geomancy_plus", "apoli", "pehkui", "ftbteams", "ftbchunks", "ftblibrary", "apotheosis", "alexscaves",
            "bosses_of_mass_destruction", "create", "createenchantmentindustry", "darkdoppelganger", "caravans", "minecolonies",
            "lost_aether_content", "itemphysic", "lootbeams", "mobhealthbar", "shouldersurfing", "justlevelingfork", "tridot",
            "valoria", "soulsweapons", "eeeabsmobs", "legendary_monsters", "aquamirae", "aether", "ancient_aether",
            "mowziesmobs", "animatedmobsmod", "betterend", "legendarysurvivaloverhaul", "integrated_stronghold");

    /** A boss of a mod with no stand-in classes of its own. */
    public static class Boss extends PathfinderMob {
        public Boss(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    }

    private static boolean done;

    private OtherMods() {}

    private static <T> void reg(ResourceKey<? extends Registry<T>> key, String id, T value) {
        Registry.byKey(key).register(new ResourceLocation(id), value);
    }

    public static synchronized void registerAll() {
        if (done) return;
        done = true;
        MOD_IDS.forEach(ModList.get()::add);

        // Each of these bosses is a plain Boss with a 1 by 2 box, unlike the mods, where each has
        // its own entity class and behaviour.
        for (String id : List.of("cataclysm:scylla", "eeeabsmobs:corpse_villager", "eeeabsmobs:corpse_warlock",
                "eeeabsmobs:nameless_guardian", "soulsweapons:moonknight", "soulsweapons:returning_knight",
                "soulsweapons:night_shade", "soulsweapons:day_stalker", "soulsweapons:night_prowler", "soulsweapons:chaos_monarch",
                "soulsweapons:accursed_lord_boss", "legendary_monsters:ancient_guardian", "legendary_monsters:posessed_paladin",
                "traveloptics:the_nightwarden", "aquamirae:captain_cornelia", "bosses_of_mass_destruction:lich",
                "irons_spellbooks:dead_king", "irons_spellbooks:pyromancer", "irons_spellbooks:cryomancer",
                "irons_spellbooks:archevoker", "aether:valkyrie_queen", "aether:sun_spirit", "ancient_aether:mutated_aechor_plant",
                "mowziesmobs:ferrous_wroughtnaut", "mowziesmobs:umvuthi", "animatedmobsmod:ender_king"))
            reg(Registries.ENTITY_TYPE, id, new EntityType<Boss>(Boss::new, 1.0F, 2.0F));
        reg(Registries.ENTITY_TYPE, "iceandfire:fire_dragon", new EntityType<EntityDragonBase>((t, l) -> new EntityDragonBase(t, l, DragonType.FIRE), 4.0F, 4.0F));
        reg(Registries.ENTITY_TYPE, "iceandfire:ice_dragon", new EntityType<EntityDragonBase>((t, l) -> new EntityDragonBase(t, l, DragonType.ICE), 4.0F, 4.0F));
        reg(Registries.ENTITY_TYPE, "iceandfire:lightning_dragon", new EntityType<EntityDragonBase>((t, l) -> new EntityDragonBase(t, l, DragonType.LIGHTNING), 4.0F, 4.0F));
        reg(Registries.ENTITY_TYPE, "darkdoppelganger:dark_doppelganger", new EntityType<DarkDoppelgangerEntity>(DarkDoppelgangerEntity::new, 0.6F, 1.8F));
        reg(Registries.ENTITY_TYPE, "lost_aether_content:aerwhale_king", new EntityType<AerwhaleKingEntity>(AerwhaleKingEntity::new, 4.0F, 2.0F));
        reg(Registries.ENTITY_TYPE, "cataclysm:eye_of_dungeon", Eye_Of_Dungeon_Entity.TYPE);
        for (String id : List.of("integrated_stronghold:stronghold", "aether:bronze_dungeon", "aether:silver_dungeon",
                "aether:gold_dungeon", "lost_aether_content:platinum_dungeon", "aquamirae:ship"))
            reg(Registries.f_256944_, id, new Structure());

        // Each of these is a plain Item with default properties, so none has the behaviour its mod
        // gives it.
        for (String id : List.of("iceandfire:fire_dragon_heart", "iceandfire:ice_dragon_heart", "iceandfire:lightning_dragon_heart",
                "eeeabsmobs:bloody_altar_eye", "irons_spellbooks:magehunter", "traveloptics:excrucis"))
            reg(Registries.ITEM, id, new Item(new Item.Properties()));
        reg(Registries.BLOCK, "ancient_aether:ambrosium_campfire", new CampfireBlock(BlockBehaviour.Properties.m_284310_()));

        reg(Registries.ATTRIBUTE, "irons_spellbooks:max_mana", new Attribute("attribute.irons_spellbooks.max_mana", 100.0));
        reg(Registries.ATTRIBUTE, "legendarysurvivaloverhaul:thermal_resistance", new Attribute("attribute.legendarysurvivaloverhaul.thermal_resistance", 0.0));
        for (String id : List.of("betterend:betterend.record.grasping_at_stars", "darkdoppelganger:boss_laugh"))
            reg(Registries.SOUND_EVENT, id, SoundEvent.m_262824_(new ResourceLocation(id)));

        for (String id : List.of("irons_spellbooks:electricity", "irons_spellbooks:wisp", "apotheosis:enchant_end"))
            reg(Registries.PARTICLE_TYPE, id, new SimpleParticleType(false));
        for (String id : List.of("irons_spellbooks:blastwave", "irons_spellbooks:shockwave", "irons_spellbooks:zap", "valoria:smoke"))
            reg(Registries.PARTICLE_TYPE, id, new ParticleType<>(false));

        reg(Registries.ENCHANTMENT, "apotheosis:knowledge", new Enchantment(3));
        reg(Registries.POINT_OF_INTEREST_TYPE, "alexscaves:attracting_magnets", new PoiType(0, 1));
        reg(Registries.POINT_OF_INTEREST_TYPE, "alexscaves:repelling_magnets", new PoiType(0, 1));

        reg(ApoliPowers.REGISTRY, "apoli:climbing", new ClimbingPower());
        reg(ApoliPowers.REGISTRY, "apoli:phasing", new PhasingPower());
        reg(ApoliPowers.REGISTRY, "apoli:attribute_modify_transfer", new PowerFactory<>());

        ScaleTypes.BASE.getDefaultBaseScale(); // loads Pehkui's scale types into ScaleRegistries
    }
}
