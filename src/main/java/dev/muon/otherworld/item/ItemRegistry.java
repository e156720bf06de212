/*
 * Declares the mod's items and one creative tab through two Forge DeferredRegisters under the
 * otherworld namespace, then attaches both to an event bus in register. Each RegistryObject field
 * only queues a supplier; Forge runs those suppliers during the registry events, so a field's
 * get() works only after register has been called on the mod bus and those events have fired. The
 * creative tab reads item fields inside its own deferred callbacks, which is why it can name them
 * while both registers are still filling. The registered id is the string literal, not the field
 * name.
 */
package dev.muon.otherworld.item;

import dev.muon.otherworld.item.eye.EyeOfGoldItem;
import dev.muon.otherworld.item.eye.EyeOfPiratesItem;
import dev.muon.otherworld.item.eye.EyeOfPlatinumItem;
import dev.muon.otherworld.item.eye.EyeOfSentryItem;
import dev.muon.otherworld.item.eye.EyeOfSilverItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static fields, initialised in declaration order when the class loads, so ITEMS and
 * CREATIVE_MODE_TABS exist before the entries below call register on them.
 */
public class ItemRegistry {
        /**
         * Both registers share the otherworld namespace, so the id challenge_orb becomes
         * otherworld:challenge_orb; registering the same id twice in ITEMS makes DeferredRegister
         * throw.
         */
        public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS,
                        "otherworld");
        /**
         * Keyed by Registries.f_279569_ rather than a ForgeRegistries entry; it receives only
         * OTHERWORLD_TAB.
         */
        public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister
                        .create(Registries.f_279569_, "otherworld");

        /**
         * The first three entries are the only ones whose Properties call m_41487_ without setting
         * a Rarity; CHALLENGE_ORB's stack also serves as the tab icon.
         */
        public static final RegistryObject<Item> CHALLENGE_ORB = ITEMS.register("challenge_orb",
                        () -> new ChallengeOrbItem(new Item.Properties()
                                        .m_41487_(1)));

        public static final RegistryObject<Item> WAYFINDERS_MEDALLION = ITEMS.register("wayfinders_medallion",
                        () -> new WayfindersMedallionItem(new Item.Properties().m_41487_(1)));

        /**
         * TOWN_PORTAL_SCROLL is the only entry given m_41487_(16); every other m_41487_ call in
         * this class passes 1.
         */
        public static final RegistryObject<Item> TOWN_PORTAL_SCROLL = ITEMS.register("town_portal_scroll",
                        () -> new TownPortalScrollItem(new Item.Properties().m_41487_(16)));

        /**
         * Twenty QuestJournalItem entries follow, all built with identical Properties
         * (Rarity.UNCOMMON and m_41487_(1)) and differing only in id; none of them is added to
         * OTHERWORLD_TAB's display list.
         */
        public static final RegistryObject<Item> LICH_MISSIVE = ITEMS.register("lich_missive",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> KAELEN_JOURNAL = ITEMS.register("kaelen_journal",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> NIGHTWARDEN_FAREWELL = ITEMS.register("nightwarden_farewell",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> CORNELIA_LOG = ITEMS.register("cornelia_log",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> LICH_JOURNAL = ITEMS.register("lich_journal",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> DEAD_KING_LAMENT = ITEMS.register("dead_king_lament",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> UMVUTHI_PROPHECY = ITEMS.register("umvuthi_prophecy",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> IGNIS_PHILOSOPHY = ITEMS.register("ignis_philosophy",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> APEX_PROJECT_BOOK = ITEMS.register("apex_project_book",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> SCYLLA_LORE_BOOK = ITEMS.register("scylla_lore_book",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> WARLOCK_CHALLENGE = ITEMS.register("warlock_challenge",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> WROUGHTNAUT_INSTRUCTIONS = ITEMS.register("wroughtnaut_instructions",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> ENDER_KING_DECREE = ITEMS.register("ender_king_decree",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> NEXUS_BOOK = ITEMS.register("nexus_book",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> FIRE_STONE_LORE_BOOK = ITEMS.register("fire_stone_lore_book",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> ICE_STONE_LORE_BOOK = ITEMS.register("ice_stone_lore_book",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> LIGHTNING_STONE_LORE_BOOK = ITEMS.register(
                        "lightning_stone_lore_book",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        /**
         * Field name and id differ here: guardian_mandate_book is what gets registered, so the
         * field can be renamed freely, but changing the string changes the item's id.
         */
        public static final RegistryObject<Item> GUARDIAN_MANDATE_ITEM = ITEMS.register("guardian_mandate_book",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> HARBINGER_MESSAGE = ITEMS.register("harbinger_message",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        public static final RegistryObject<Item> DOPPELGANGER_REFLECTION = ITEMS.register("doppelganger_reflection",
                        () -> new QuestJournalItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

        /**
         * The six elemental stones pass no Properties from here; each gets a lowercase element
         * string and a ChatFormatting colour, and the tab lists them in this same order.
         */
        public static final RegistryObject<Item> LIFE_STONE = ITEMS.register("life_stone",
                        () -> new ElementalStoneItem("life", ChatFormatting.GREEN));

        public static final RegistryObject<Item> DEATH_STONE = ITEMS.register("death_stone",
                        () -> new ElementalStoneItem("death", ChatFormatting.DARK_PURPLE));

        public static final RegistryObject<Item> EARTH_STONE = ITEMS.register("earth_stone",
                        () -> new ElementalStoneItem("earth", ChatFormatting.DARK_GREEN));

        public static final RegistryObject<Item> FIRE_STONE = ITEMS.register("fire_stone",
                        () -> new ElementalStoneItem("fire", ChatFormatting.RED));

        public static final RegistryObject<Item> LIGHTNING_STONE = ITEMS.register("lightning_stone",
                        () -> new ElementalStoneItem("lightning", ChatFormatting.YELLOW));

        public static final RegistryObject<Item> ICE_STONE = ITEMS.register("ice_stone",
                        () -> new ElementalStoneItem("ice", ChatFormatting.AQUA));

        /**
         * Same Properties as most QuestComponentItem entries below (Rarity.RARE plus m_41487_(1)),
         * but with its own item class.
         */
        public static final RegistryObject<Item> NECKLACE_OF_SORROW = ITEMS.register("necklace_of_sorrow",
                        () -> new NecklaceOfSorrowItem(
                                        new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

        /**
         * The four essences and VOID_RESONATOR are the only QuestComponentItem entries without
         * m_41487_, so they keep whatever the Item.Properties default is.
         */
        public static final RegistryObject<Item> VALKYRIE_ESSENCE = ITEMS.register("valkyrie_essence",
                        () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE)));

        public static final RegistryObject<Item> SOLAR_ESSENCE = ITEMS.register("solar_essence",
                        () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE)));

        public static final RegistryObject<Item> CELESTIAL_ESSENCE = ITEMS.register("celestial_essence",
                        () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE)));

        public static final RegistryObject<Item> BLIGHTED_ESSENCE = ITEMS.register("blighted_essence",
                        () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE)));

        public static final RegistryObject<Item> ALTAR_OFFERING = ITEMS.register("altar_offering",
                        () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

        /**
         * The only entry whose Properties also call m_41486_().
         */
        public static final RegistryObject<Item> SCORCHED_NETHER_CORE = ITEMS.register("scorched_nether_core",
                        () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)
                                        .m_41486_()));

        public static final RegistryObject<Item> DECREPIT_SIGNET = ITEMS.register("decrepit_signet",
                        () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

        public static final RegistryObject<Item> GAUNTLETS_BRAND = ITEMS.register("gauntlets_brand",
                () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

        public static final RegistryObject<Item> MONSTROSITY_CORE = ITEMS.register("monstrosity_core",
                () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));
        /**
         * DAWN_SPLINTER and TWILIGHT_SHARD are declared here but listed last in the tab, after
         * OBSIDIAN_MIRROR, because tab order follows the display lambda, not declaration order.
         */
        public static final RegistryObject<Item> DAWN_SPLINTER = ITEMS.register("dawn_splinter",
                () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

        public static final RegistryObject<Item> TWILIGHT_SHARD = ITEMS.register("twilight_shard",
                () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

        public static final RegistryObject<Item> VOID_RESONATOR = ITEMS.register("void_resonator",
                () -> new QuestComponentItem(new Item.Properties().m_41497_(Rarity.RARE)));

        /**
         * Own item class with Rarity.RARE and m_41487_(1), the same settings as the component
         * entries above.
         */
        public static final RegistryObject<Item> VOID_COMPASS = ITEMS.register("void_compass",
                () -> new VoidCompassItem(new Item.Properties().m_41497_(Rarity.RARE)
                                .m_41487_(1)));

        /**
         * The only Rarity.EPIC entry; no m_41487_ is passed here because ObsidianMirrorItem's
         * constructor applies m_41487_(1) to whatever Properties it receives.
         */
        public static final RegistryObject<Item> OBSIDIAN_MIRROR = ITEMS.register("obsidian_mirror",
                () -> new ObsidianMirrorItem(new Item.Properties().m_41497_(Rarity.EPIC)));

        /**
         * The five eye items each use their own class from the eye subpackage and set only
         * Rarity.COMMON; the tab lists them alphabetically (gold, pirates, platinum, sentry,
         * silver), not in this order.
         */
        public static final RegistryObject<Item> EYE_OF_SILVER = ITEMS.register("eye_of_silver",
                () -> new EyeOfSilverItem(new Item.Properties().m_41497_(Rarity.COMMON)));

        public static final RegistryObject<Item> EYE_OF_GOLD = ITEMS.register("eye_of_gold",
                () -> new EyeOfGoldItem(new Item.Properties().m_41497_(Rarity.COMMON)));

        public static final RegistryObject<Item> EYE_OF_PLATINUM = ITEMS.register("eye_of_platinum",
                () -> new EyeOfPlatinumItem(new Item.Properties().m_41497_(Rarity.COMMON)));

        public static final RegistryObject<Item> EYE_OF_SENTRY = ITEMS.register("eye_of_sentry",
                () -> new EyeOfSentryItem(new Item.Properties().m_41497_(Rarity.COMMON)));

        public static final RegistryObject<Item> EYE_OF_PIRATES = ITEMS.register("eye_of_pirates",
                () -> new EyeOfPiratesItem(new Item.Properties().m_41497_(Rarity.COMMON)));

        /**
         * The builder itself runs inside the register supplier, and its icon and contents are
         * deferred again: the icon supplier and the display lambda call get() on item fields only
         * when invoked, not while this class loads, which is what keeps those calls from failing.
         * itemGroup.otherworld is used as a translation key for the title.
         */
        public static final RegistryObject<CreativeModeTab> OTHERWORLD_TAB = CREATIVE_MODE_TABS.register(
                        "otherworld_tab",
                        () -> CreativeModeTab.builder()
                                        .m_257737_(() -> new ItemStack(CHALLENGE_ORB.get()))
                                        .m_257941_(Component.m_237115_("itemGroup.otherworld"))
                                        .m_257501_((parameters, output) -> {
                                                // Adds 29 entries, one for each registered item
                                                // except the twenty QuestJournalItem books; an item
                                                // added to ITEMS but not named here will not appear
                                                // in this tab, so each new item needs its own line.
                                                output.m_246326_(CHALLENGE_ORB.get());
                                                output.m_246326_(WAYFINDERS_MEDALLION.get());
                                                output.m_246326_(TOWN_PORTAL_SCROLL.get());
                                                output.m_246326_(EYE_OF_GOLD.get());
                                                output.m_246326_(EYE_OF_PIRATES.get());
                                                output.m_246326_(EYE_OF_PLATINUM.get());
                                                output.m_246326_(EYE_OF_SENTRY.get());
                                                output.m_246326_(EYE_OF_SILVER.get());
                                                output.m_246326_(LIFE_STONE.get());
                                                output.m_246326_(DEATH_STONE.get());
                                                output.m_246326_(EARTH_STONE.get());
                                                output.m_246326_(FIRE_STONE.get());
                                                output.m_246326_(LIGHTNING_STONE.get());
                                                output.m_246326_(ICE_STONE.get());
                                                output.m_246326_(NECKLACE_OF_SORROW.get());
                                                output.m_246326_(VALKYRIE_ESSENCE.get());
                                                output.m_246326_(SOLAR_ESSENCE.get());
                                                output.m_246326_(CELESTIAL_ESSENCE.get());
                                                output.m_246326_(BLIGHTED_ESSENCE.get());
                                                output.m_246326_(ALTAR_OFFERING.get());
                                                output.m_246326_(SCORCHED_NETHER_CORE.get());
                                                output.m_246326_(DECREPIT_SIGNET.get());
                                                output.m_246326_(GAUNTLETS_BRAND.get());
                                                output.m_246326_(MONSTROSITY_CORE.get());
                                                output.m_246326_(VOID_RESONATOR.get());
                                                output.m_246326_(VOID_COMPASS.get());
                                                output.m_246326_(OBSIDIAN_MIRROR.get());
                                                output.m_246326_(DAWN_SPLINTER.get());
                                                output.m_246326_(TWILIGHT_SHARD.get());
                                        })
                                        .m_257652_());

        /**
         * Must receive the mod event bus during mod construction so both registers can hook the
         * registry events; without this call no entry is registered and every RegistryObject.get()
         * above fails.
         */
        public static void register(IEventBus eventBus) {
                ITEMS.register(eventBus);
                CREATIVE_MODE_TABS.register(eventBus);
        }
}
