/*
 * Turns player kills and advancement grants into story-item drops. When a living entity dies to a
 * ServerPlayer on a server level, onLivingDeath gets the registry id of the victim's entity type
 * and runs up to three independent checks: a repeating lich missive for zombie kills, a farewell
 * book for the Nightwarden, and a table of boss drops keyed by id. Every drop ends in
 * spawnItemNearEntity, which places an ItemEntity at the victim's position. The only mutable state
 * is the per-player zombie kill counter, which onAdvancementEarned clears once the
 * first-zombie-kill advancement is granted. Each create* builder returns a new ItemStack tagged as
 * a quest item, and most of them are books whose pages, title and author are written straight into
 * the stack's tag.
 */
package dev.muon.otherworld.event;

import com.gametechbc.traveloptics.init.TravelopticsItems;
import com.google.common.collect.ImmutableMap;

import dev.muon.otherworld.Otherworld;
import dev.muon.otherworld.item.ItemRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "otherworld")
public class StoryItemInjectEvents {

    /**
     * Id of the advancement that ends the zombie missive drops. handleZombieKillIntermittent looks
     * it up before each counted kill, and onAdvancementEarned compares against it. Both paths must
     * use this same constant, or the counter would be cleared for a different advancement than the
     * one that stops the drops.
     */
    private static final ResourceLocation FIRST_ZOMBIE_KILL_ADVANCEMENT =
            Otherworld.loc("story/first_zombie_kill");
    /**
     * Id of the advancement whose completion stops the Nightwarden farewell drop. Only
     * handleNightwardenFirstKill reads it.
     */
    private static final ResourceLocation NIGHTWARDEN_FREED_ADVANCEMENT =
            Otherworld.loc("story/nightwarden_freed");

    /**
     * Count of zombie kills per player UUID, made while the first-zombie-kill advancement is still
     * open. The map is held only in memory and is shared by every level. A player has no entry
     * until a first counted kill. All entries are lost when the server process stops, so counts
     * start again from zero after a restart. Only onAdvancementEarned removes entries.
     */
    private static final Map<UUID, Integer> playerZombieKillCounts = new HashMap<>();

    /**
     * Entity-type ids in other mods' namespaces, compared with the ForgeRegistries.ENTITY_TYPES
     * key of each killed entity. They are matched only by equality or as map keys, so an id whose
     * mod is not loaded never matches and nothing fails. Each path string must equal the
     * registered id exactly, character for character, or that boss drops nothing.
     */
    private static final ResourceLocation NIGHTWARDEN_ID =
            ResourceLocation.fromNamespaceAndPath("traveloptics", "the_nightwarden");
    private static final ResourceLocation POSSESSED_PALADIN_ID =
            ResourceLocation.fromNamespaceAndPath("legendary_monsters", "posessed_paladin");
    private static final ResourceLocation CAPTAIN_CORNELIA_ID =
            ResourceLocation.fromNamespaceAndPath("aquamirae", "captain_cornelia");
    private static final ResourceLocation FRENZIED_SHADE_ID =
            ResourceLocation.fromNamespaceAndPath("soulsweapons", "night_shade");
    private static final ResourceLocation DAY_STALKER_ID =
            ResourceLocation.fromNamespaceAndPath("soulsweapons", "day_stalker");
    private static final ResourceLocation NIGHT_PROWLER_ID =
            ResourceLocation.fromNamespaceAndPath("soulsweapons", "night_prowler");
    private static final ResourceLocation CHAOS_MONARCH_ID =
            ResourceLocation.fromNamespaceAndPath("soulsweapons", "chaos_monarch");
    private static final ResourceLocation DARK_DOPPELGANGER_ID =
            ResourceLocation.fromNamespaceAndPath("darkdoppelganger", "dark_doppelganger");
    private static final ResourceLocation NIGHT_LICH_ID =
            ResourceLocation.fromNamespaceAndPath("bosses_of_mass_destruction", "lich");
    private static final ResourceLocation DEAD_KING_ID =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "dead_king");
    private static final ResourceLocation VALKYRIE_QUEEN_ID =
            ResourceLocation.fromNamespaceAndPath("aether", "valkyrie_queen");
    private static final ResourceLocation SUN_SPIRIT_ID =
            ResourceLocation.fromNamespaceAndPath("aether", "sun_spirit");
    private static final ResourceLocation AERWHALE_KING_ID =
            ResourceLocation.fromNamespaceAndPath("lost_aether_content", "aerwhale_king");
    private static final ResourceLocation MUTATED_AECHOR_PLANT_ID =
            ResourceLocation.fromNamespaceAndPath("ancient_aether", "mutated_aechor_plant");
    private static final ResourceLocation CORPSE_WARLOCK_ID =
            ResourceLocation.fromNamespaceAndPath("eeeabsmobs", "corpse_warlock");
    private static final ResourceLocation FERROUS_WROUGHTNAUT_ID =
            ResourceLocation.fromNamespaceAndPath("mowziesmobs", "ferrous_wroughtnaut");
    private static final ResourceLocation NAMELESS_GUARDIAN_ID =
            ResourceLocation.fromNamespaceAndPath("eeeabsmobs", "nameless_guardian");
    private static final ResourceLocation PYROMANCER_ID =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "pyromancer");
    private static final ResourceLocation CRYOMANCER_ID =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "cryomancer");
    private static final ResourceLocation ARCHEVOKER_ID =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "archevoker");
    private static final ResourceLocation ENDER_KING_ID =
            ResourceLocation.fromNamespaceAndPath("animatedmobsmod", "ender_king");
    private static final ResourceLocation UMVUTHI_ID =
            ResourceLocation.fromNamespaceAndPath("mowziesmobs", "umvuthi");

    /**
     * Id of the boss that drops the decrepit signet. It is used the same way as the ids above, as
     * one key in BOSS_DROP_MAP.
     */
    private static final ResourceLocation AATROX_ID =
            ResourceLocation.fromNamespaceAndPath("soulsweapons", "accursed_lord_boss");

    /**
     * Drop action for one boss. It receives the killed entity and the server level it died in, and
     * it spawns whatever belongs to that boss. Private methods such as createValkyrieItems can be
     * registered by method reference because they take the same two parameters in the same order.
     */
    @FunctionalInterface
    private interface BossDropConsumer {
        /**
         * The entity comes first and the level second, which is the reverse of
         * spawnItemNearEntity's parameters. The lambdas below therefore swap the arguments when
         * they forward them.
         */
        void accept(LivingEntity killedEntity, ServerLevel level);
    }

    /**
     * Lookup table from entity-type id to drop action, read once per qualifying death in
     * onLivingDeath. Guava's ImmutableMap builder rejects duplicate keys when build() runs, so
     * putting the same id twice fails class initialization and the whole subscriber stops loading.
     * Two ids may still share the same item, as the night lich and frenzied shade both drop the
     * lich journal. Stacks are built inside each lambda, so every kill gets new stacks and never a
     * shared instance.
     */
    private static final Map<ResourceLocation, BossDropConsumer> BOSS_DROP_MAP =
            ImmutableMap.<ResourceLocation, BossDropConsumer>builder()
                    .put(POSSESSED_PALADIN_ID, (e, l) -> spawnItemNearEntity(l, e, createKaelenJournal()))
                    .put(CAPTAIN_CORNELIA_ID, (e, l) -> spawnItemNearEntity(l, e, createCorneliaLog()))
                    .put(NIGHT_LICH_ID, (e, l) -> spawnItemNearEntity(l, e, createLichJournal()))
                    .put(FRENZIED_SHADE_ID, (e, l) -> spawnItemNearEntity(l, e, createLichJournal()))
                    .put(DEAD_KING_ID, StoryItemInjectEvents::createNecklaceAndLament)
                    .put(VALKYRIE_QUEEN_ID, StoryItemInjectEvents::createValkyrieItems)
                    .put(SUN_SPIRIT_ID, StoryItemInjectEvents::createSunSpiritItems)
                    .put(AERWHALE_KING_ID, (e, l) -> spawnItemNearEntity(l, e, createCelestialEssence()))
                    .put(MUTATED_AECHOR_PLANT_ID, StoryItemInjectEvents::createAechorItems)
                    .put(CORPSE_WARLOCK_ID, (e, l) -> spawnItemNearEntity(l, e, createApexProjectBook()))
                    .put(FERROUS_WROUGHTNAUT_ID, (e, l) -> spawnItemNearEntity(l, e, createWroughtnautInstructions()))
                    .put(NAMELESS_GUARDIAN_ID, (e, l) -> spawnItemNearEntity(l, e, createGuardianMandate()))
                    .put(PYROMANCER_ID, (e, l) -> spawnItemNearEntity(l, e, createFireStoneLoreBook()))
                    .put(CRYOMANCER_ID, (e, l) -> spawnItemNearEntity(l, e, createIceStoneLoreBook()))
                    .put(ARCHEVOKER_ID, (e, l) -> spawnItemNearEntity(l, e, createLightningStoneLoreBook()))
                    .put(ENDER_KING_ID, (e, l) -> spawnItemNearEntity(l, e, createEnderKingDecree()))
                    .put(UMVUTHI_ID, (e, l) -> spawnItemNearEntity(l, e, createUmvuthiProphecy()))
                    .put(AATROX_ID, (e, l) -> spawnItemNearEntity(l, e, new ItemStack(ItemRegistry.DECREPIT_SIGNET.get())))
                    .put(DAY_STALKER_ID, (e, l) -> spawnItemNearEntity(l, e, new ItemStack(ItemRegistry.DAWN_SPLINTER.get())))
                    .put(NIGHT_PROWLER_ID, (e, l) -> spawnItemNearEntity(l, e, new ItemStack(ItemRegistry.TWILIGHT_SHARD.get())))
                    .put(DARK_DOPPELGANGER_ID, (e, l) -> {
                        // The doppelganger produces two separate item entities at the same spot:
                        // the Traveloptics weapon first, then the letter.
                        spawnItemNearEntity(l, e, new ItemStack(TravelopticsItems.EXCRUCIS.get()));
                        // The letter needs the killed entity itself and not only its position,
                        // because the book's author is read from the entity.
                        spawnItemNearEntity(l, e, createDoppelgangerReflection(e));
                    })
                    .build();

    /**
     * Clears a player's zombie counter as soon as the first-zombie-kill advancement is granted.
     * Earning any other advancement leaves the map untouched. handleZombieKillIntermittent returns
     * before it counts once the advancement is done, so the entry is not created again afterwards.
     */
    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        // The result of m_138327_ on the earned advancement is compared by value, using equals,
        // with the constant.
        if (event.getAdvancement().m_138327_().equals(FIRST_ZOMBIE_KILL_ADVANCEMENT)) {
            // remove does nothing for a player with no entry, such as one who received the
            // advancement before any counted kill, so that case needs no special handling.
            playerZombieKillCounts.remove(event.getEntity().m_20148_());
        }
    }

    /**
     * Entry point for every drop. A death counts only when m_7639_ of the damage source is a
     * ServerPlayer, so kills by other mobs, by the environment, or with no such source entity
     * produce nothing. The three checks below are separate ifs and not else-ifs, so one death
     * fires every rule its entity matches.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        // The victim is the event's entity; the killer is only the player bound above, which the
        // zombie and Nightwarden paths need for counting and advancement progress.
        LivingEntity killedEntity = event.getEntity();
        Level level = killedEntity.m_9236_();
        // Spawning needs a ServerLevel, so both the f_46443_ flag test and the instanceof test
        // must pass. The pattern variable serverLevel is then handed to every helper.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // The id is the registry key of the entity's type, so every entity of one type shares it
        // whatever its custom name or data.
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(killedEntity.m_6095_());
        // A type with no registry key cannot match any constant, so the method stops here instead
        // of passing null to equals or to the map lookup.
        if (entityId == null) {
            return;
        }

        // Zombie kills drop the lich missive until the first-zombie-kill advancement is earned
        if (killedEntity instanceof Zombie) {
            // This check goes by class and not by id, so any entity whose class extends Zombie is
            // counted, including subclasses registered under other ids.
            handleZombieKillIntermittent(player, serverLevel, killedEntity);
        }

        // Nightwarden quest
        if (entityId.equals(NIGHTWARDEN_ID)) {
            // The Nightwarden is kept out of BOSS_DROP_MAP because its drop depends on the killing
            // player's advancement progress, and the map's consumers only receive the entity and
            // the level.
            handleNightwardenFirstKill(player, serverLevel, killedEntity);
        }

        // Boss item drop map
        BossDropConsumer dropConsumer = BOSS_DROP_MAP.get(entityId);
        // A null result means the victim has no story drop. For example, a Captain Cornelia kill
        // finds its lambda and drops the waterlogged logbook, while a kill whose id is not a key
        // finds nothing.
        if (dropConsumer != null) {
            // The consumer receives the victim and its level, so the drop lands where the victim
            // died and not where the player stands.
            dropConsumer.accept(killedEntity, serverLevel);
        }
    }

    /**
     * Loot list that pairs the scorched nether core with the Ignis pledge book, core first.
     * List.of returns an unmodifiable list, so a caller that needs to add entries must copy it.
     * Each call builds new stacks.
     */
    public static List<ItemStack> createIgnisLoot() {
        return List.of(
                createScorchedCore(),
                createIgnisPhilosophy()
        );
    }

    /**
     * One-entry loot list holding a newly built copy of the eighteen-page Nexus book.
     */
    public static List<ItemStack> createAncientRemnantLoot() {
        return List.of(
                createNexusBook()
        );
    }

    /**
     * One-entry loot list holding a new void resonator stack carrying the quest flag.
     */
    public static List<ItemStack> createLeviathanLoot() {
        return List.of(
                createVoidResonator()
        );
    }

    /**
     * One-entry loot list holding a new monstrosity core.
     */
    public static List<ItemStack> createMonstrosityLoot() {
        return List.of(
                createMonstrosityCore()
        );
    }

    /**
     * Wraps the same guardian warning book that the Nameless Guardian drops through BOSS_DROP_MAP,
     * so both routes yield identical stacks.
     */
    public static List<ItemStack> createGuardianLoot() {
        return List.of(
                createGuardianMandate()
        );
    }

    /**
     * One-entry loot list holding the seventeen-page Scylla book.
     */
    public static List<ItemStack> createScyllaLoot() {
        return List.of(
                createScyllaLoreBook()
        );
    }

    /**
     * One-entry loot list holding the harbinger warning book.
     */
    public static List<ItemStack> createHarbingerLoot() {
        return List.of(
                createHarbingerMessage()
        );
    }

    /**
     * One-entry loot list holding the gauntlet's brand.
     */
    public static List<ItemStack> createGauntletLoot() {
        return List.of(
                createGauntletsBrand()
        );
    }

    /**
     * Nightwarden loot, and also the list that handleNightwardenFirstKill iterates. Adding an
     * entry here adds it to that drop too.
     */
    public static List<ItemStack> createNightwardenLoot() {
        return List.of(
                createNightwardenMessage()
        );
    }

    /**
     * Drops the lich missive on a fixed rhythm of a player's zombie kills until that player holds
     * the first-zombie-kill advancement.
     */
    private static void handleZombieKillIntermittent(ServerPlayer player, ServerLevel serverLevel, LivingEntity zombie) {
        // The advancement is looked up through the server's advancement list on every counted
        // kill. m_136041_ yields null for an id it does not know.
        Advancement advancement = serverLevel.m_7654_().m_129889_().m_136041_(FIRST_ZOMBIE_KILL_ADVANCEMENT);
        if (advancement == null) {
            // If the advancement is missing, a warning is logged on every zombie kill and nothing
            // is counted or dropped, so the counter never grows in that state.
            Otherworld.LOGGER.warn("Could not find advancement: {}", FIRST_ZOMBIE_KILL_ADVANCEMENT);
            return;
        }

        // Once the player's progress chain for this advancement returns true, counting and
        // missives stop for that player.
        if (player.m_8960_().m_135996_(advancement).m_8193_()) {
            return;
        }

        UUID playerId = player.m_20148_();
        // getOrDefault starts a player with no entry at 0, so the first kill stores 1. The new
        // value is written back before the drop test, so the count advances whether or not a
        // missive drops.
        int killCount = playerZombieKillCounts.getOrDefault(playerId, 0) + 1;
        playerZombieKillCounts.put(playerId, killCount);

        // The missive drops on kill 1 and then on every fifth kill after it: 1, 6, 11, 16 and so
        // on. For example, on kill 6, (6 - 1) % 5 is 0 and a missive drops; on kill 7, (7 - 1) % 5
        // is 1 and nothing drops. Kill 1 is caught by the first test alone.
        if (killCount == 1 || (killCount > 1 && (killCount - 1) % 5 == 0)) {
            ItemStack missive = createLichMissive();
            // The missive lands at the zombie's position and not at the player's.
            spawnItemNearEntity(serverLevel, zombie, missive);
        }
    }

    /**
     * Drops the Nightwarden loot each time a player without the nightwarden-freed advancement
     * kills the Nightwarden. Nothing here records a kill, so every kill before the advancement is
     * granted drops another copy.
     */
    private static void handleNightwardenFirstKill(ServerPlayer player, ServerLevel serverLevel, LivingEntity nightwarden) {
        // Uses the same lookup-then-check pattern as the zombie handler. A missing advancement
        // logs a warning and skips the drop.
        Advancement advancement = serverLevel.m_7654_().m_129889_().m_136041_(NIGHTWARDEN_FREED_ADVANCEMENT);
        if (advancement == null) {
            Otherworld.LOGGER.warn("Could not find advancement: {}", NIGHTWARDEN_FREED_ADVANCEMENT);
            return;
        }

        // Progress is read from the killing player only. Another player who already holds the
        // advancement does not stop a player without it from getting the book.
        if (player.m_8960_().m_135996_(advancement).m_8193_()) {
            return;
        }

        // Each entry of the loot list becomes its own item entity at the Nightwarden's position,
        // in list order.
        for (ItemStack stack : createNightwardenLoot()) {
            spawnItemNearEntity(serverLevel, nightwarden, stack);
        }
    }

    /**
     * Shared by every drop path. A null stack, or one for which m_41619_ returns true, is skipped
     * silently, so callers do not need to check what a builder returns.
     */
    private static void spawnItemNearEntity(ServerLevel level, LivingEntity entity, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;

        // The item is placed at the killed entity's exact coordinates. m_20185_, m_20186_ and
        // m_20189_ supply the x, y and z arguments of the ItemEntity constructor.
        ItemEntity itemEntity = new ItemEntity(level,
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                stack
        );

        // m_32060_ is applied to every item entity before it is added, so all story drops behave
        // alike.
        itemEntity.m_32060_();
        // The item entity only appears in the world once m_7967_ adds it to the level. Without
        // this call the stack is built and then discarded.
        level.m_7967_(itemEntity);
    }

    /**
     * Dead King drop: the necklace first, then the journal, as two item entities at the same
     * position.
     */
    private static void createNecklaceAndLament(LivingEntity killedEntity, ServerLevel serverLevel) {
        spawnItemNearEntity(serverLevel, killedEntity, createNecklaceOfSorrow());
        spawnItemNearEntity(serverLevel, killedEntity, createDeadKingLament());
    }

    /**
     * Valkyrie Queen drop, a single essence stack. It has the BossDropConsumer signature so it can
     * be registered by method reference.
     */
    private static void createValkyrieItems(LivingEntity killedEntity, ServerLevel serverLevel) {
        spawnItemNearEntity(serverLevel, killedEntity, createValkyrieEssence());
    }

    /**
     * Sun Spirit drop: one solar essence stack, registered in BOSS_DROP_MAP by method reference.
     */
    private static void createSunSpiritItems(LivingEntity killedEntity, ServerLevel serverLevel) {
        spawnItemNearEntity(serverLevel, killedEntity, createSolarEssence());
    }

    /**
     * Mutated aechor plant drop: one blighted essence stack, registered by method reference.
     */
    private static void createAechorItems(LivingEntity killedEntity, ServerLevel serverLevel) {
        spawnItemNearEntity(serverLevel, killedEntity, createBlightedEssence());
    }

    /**
     * Spawns the same two stacks that createIgnisLoot returns, in the same order, but with the
     * BossDropConsumer parameter order.
     */
    private static void createIgnisItems(LivingEntity killedEntity, ServerLevel serverLevel) {
        spawnItemNearEntity(serverLevel, killedEntity, createScorchedCore());
        spawnItemNearEntity(serverLevel, killedEntity, createIgnisPhilosophy());
    }

    /**
     * Items with no pages carry one boolean tag, "otherworld:is_quest_item", set to true on a new
     * CompoundTag. m_41751_ attaches that tag to the stack, so the flag stays with the stack. The
     * necklace is reached through createNecklaceAndLament.
     */
    private static ItemStack createNecklaceOfSorrow() {
        ItemStack stack = new ItemStack(ItemRegistry.NECKLACE_OF_SORROW.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Same single-flag tag as the necklace. This stack is reached through createMonstrosityLoot.
     */
    private static ItemStack createMonstrosityCore() {
        ItemStack stack = new ItemStack(ItemRegistry.MONSTROSITY_CORE.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Same single-flag tag. This stack is reached through createGauntletLoot.
     */
    private static ItemStack createGauntletsBrand() {
        ItemStack stack = new ItemStack(ItemRegistry.GAUNTLETS_BRAND.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Public single-flag builder, used as the Valkyrie Queen drop and callable from elsewhere;
     * each call returns a new stack.
     */
    public static ItemStack createValkyrieEssence() {
        ItemStack stack = new ItemStack(ItemRegistry.VALKYRIE_ESSENCE.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Public single-flag builder for the Sun Spirit's essence.
     */
    public static ItemStack createSolarEssence() {
        ItemStack stack = new ItemStack(ItemRegistry.SOLAR_ESSENCE.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Public single-flag builder; the Aerwhale King lambda spawns its result directly.
     */
    public static ItemStack createCelestialEssence() {
        ItemStack stack = new ItemStack(ItemRegistry.CELESTIAL_ESSENCE.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Public single-flag builder for the aechor plant's essence.
     */
    public static ItemStack createBlightedEssence() {
        ItemStack stack = new ItemStack(ItemRegistry.BLIGHTED_ESSENCE.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Public single-flag builder, used by both createIgnisLoot and createIgnisItems.
     */
    public static ItemStack createScorchedCore() {
        ItemStack stack = new ItemStack(ItemRegistry.SCORCHED_NETHER_CORE.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Public single-flag builder, reached through createLeviathanLoot.
     */
    public static ItemStack createVoidResonator() {
        ItemStack stack = new ItemStack(ItemRegistry.VOID_RESONATOR.get());
        CompoundTag nbt = new CompoundTag();
        nbt.m_128379_("otherworld:is_quest_item", true);
        stack.m_41751_(nbt);
        return stack;
    }

    /**
     * Builds the lich missive: two pages, title "Missive", author "???", resolved false and the
     * quest flag. The keys pages, title, author and resolved follow the layout that vanilla
     * written books store in their tag.
     */
    private static ItemStack createLichMissive() {
        ItemStack missive = new ItemStack(ItemRegistry.LICH_MISSIVE.get());
        CompoundTag nbt = new CompoundTag();

        // Each page is a StringTag holding a JSON text component of the form {"text": ...}. The
        // order of pages in the ListTag is the reading order.
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Greetings my child;\\\n\\\nI hope you're enjoying your new capabilities.\\\n\\\nContinue to sow chaos however you can. Fear is growing, suffering abounds.\\\n\\\nAll according to plan.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The Paladin Kaelen is a threat to our cause.\\\n\\\nThe longer he lives, espousing his virtuous nonsense, the bolder the populace becomes.\\\n\\\nHe must be dealt with. The \u00a73Eye of Ghosts\u00a7r is now linked to him - use it to track him down.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Missive");
        nbt.m_128359_("author", "???");
        // resolved is always stored as false by the builders in this class; none of them set it to
        // true.
        nbt.m_128379_("resolved", false);
        // The quest flag sits in the same tag as the book data, so the missive carries it exactly
        // as the page-less items do.
        nbt.m_128379_("otherworld:is_quest_item", true);

        missive.m_41751_(nbt);
        return missive;
    }

    /**
     * Journal dropped by the possessed paladin, with eight pages, title "Journal" and a named
     * author.
     */
    private static ItemStack createKaelenJournal() {
        ItemStack book = new ItemStack(ItemRegistry.KAELEN_JOURNAL.get());
        CompoundTag nbt = new CompoundTag();

        // Pages are added one per line, so inserting a page means adding a line in the right
        // position; page numbers follow from order alone.
        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"The whispers promise much. \\\n\\\nI know a trap when I see one; but still, I must respect the power of those who have taken this vow.\\\n\\\nMy presence is a threat to them, I disrupt their control. They need me gone, I can sense it. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I can not spend too much time worrying.\\\n\\\nAs soon as this horde lets up and my injuries heal, I must continue.\\\n\\\nI believe the leader of this scourge to be occasionally employing Pirates. \\\n\\\nLast I heard, \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"A somewhat notorious crew became shipwrecked in a large iceberg, and were reportedly staying there to defend their valuables, waiting for a transport.\\\n\\\nI pray I have the strength to make it there. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I tire quickly lately. The undead are incessant. \\\n\\\nPerhaps some forces can not be bested by one man.\\\n\\\nThis is the nature of power, I suppose: An individual can do everything right, and still lose. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Virtuousness does not grant invulnerability, like the stories I grew up with would have me believe.\\\n\\\nBut, my friend, if you're reading this, there is something else to know.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"An \u00a7oindividual\u00a7r can be defeated by corruption, fall to tyranny.\\\n\\\nBut for as long as we can speak with each other, even over these great distances, there is hope. \\\n\\\nNo - inevitability.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"You see, injustice \u00a7owill\u00a7r crumble. It has no inheritors, no one to care for its legacy when it is sick and dying. \\\n\\\nIt always consumes itself, in time.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"If I am not among those who witness this nightmare's end: \\\n\\\nMay at least one pick up my torch, and have enough life and strength left to see it through.\\\n\\\nThis is all it takes for tyranny to fall.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Journal");
        nbt.m_128359_("author", "Sir Kaelen");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Three-page logbook dropped by Captain Cornelia.
     */
    private static ItemStack createCorneliaLog() {
        ItemStack book = new ItemStack(ItemRegistry.CORNELIA_LOG.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"We set sail under fair skies. Cargo well secured. The client, a Lich, was still insistent on placing his own wards, the likes of which I've never seen. Unsettling symbols...\\\n\\\nHe said it was vital, that the goods were 'fragile.' I don't like dealing with sorcerers. Something was off.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I've overheard him with his minions planning visits to the grave of some 'Old Champion', and using a Moonstone Compass to get there. \\\n\\\nI also know his laboratory is a lone spire in a vast icy field, and can be found using something called a Soul Star.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Either one of these should be a good place to look into. In time.\\\n\\\nSomething tremendously powerful is at the center of this. I need to be patient.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Waterlogged Logbook");
        nbt.m_128359_("author", "Captain Cornelia");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Five-page notes book. Both the night lich and the frenzied shade map to it, and each kill
     * builds its own copy.
     */
    private static ItemStack createLichJournal() {
        ItemStack book = new ItemStack(ItemRegistry.LICH_JOURNAL.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"...And yet, the nature of mind is inscrutable.\\\n\\\nFools believe it requires the continuity of life.\\\n\\\nThere is more to the story.\\\n\\\nThere is much more than life. I am proof...\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The Altar beneath grows in resonance.\\\n\\\nIts whispers have become screams. It demands to be fed.\\\n\\\nIt demands suffering.\\\n\\\nMy work must continue.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7oSubject Designation: 'Champion'\u00a7r\\\n\\\nThe old warrior was indeed a powerful soul. He succumbed to the false prophecy nicely.\\\n\\\nUnfortunately, he is still too... honorable.\\\n\\\nHe does not cling strongly enough. He will not do.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7oSubject Designation: 'King'\u00a7r\\\n\\\nA millennia old subject. He has always clung fiercely his kingdom.\\\n\\\nHis son was a powerful emotional anchor. A prime candidate for pure suffering.\\\n\\\nThis may be the perfect opportunity.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"-----\\\nI recently visited the King, using another Wayward Compass. He clings more tightly to his necklace every time I approach him.\\\n\\\nIt must have absorbed insurmountable grief.\\\n\\\nIt should be ready for the Altar, soon. \"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Lich's Notes");
        nbt.m_128359_("author", "???");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Five-page journal, the second of the two Dead King drops.
     */
    private static ItemStack createDeadKingLament() {
        ItemStack book = new ItemStack(ItemRegistry.DEAD_KING_LAMENT.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"The sorcerer visits more frequently lately.\\\n\\\nHe stares strangely at my necklace. He wants something I do not understand. \\\n\\\nBut this amulet is the last memory of my family. I would die to protect it.\\\nIf only I were allowed to die.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"All I can think of is Ulfric.\\\n\\\nMy son, if you can hear me somehow: Know I did it for the kingdom. Our legacy. He promised eternity, unlimited power. \\\n\\\nCan you imagine, Ulfric? No more famine, no more war, no more loss.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Please. If you can find it in your heart, forgive what I had to do.\\\n\\\nI swore it must be worth anything.\\\n\\\nBut this cold, this emptiness, this hunger. \\\n\\\n\u00a7oEndless\u00a7r hunger...\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Ages since I took the bargain. \\\n\\\nI was tricked, of course. If only I could have known earlier.\\\n\\\nWhat's here, Ulfric?\\\n\\\nWhat's left?\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I sought to preserve my kingdom forever. \\\n\\\nI should have cherished what was in front of me while it was all still alive.\\\n\\\nTo grasp for any more was truly foolish.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "King's Journal");
        nbt.m_128359_("author", "???");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Eight-page prophecy dropped by Umvuthi, with its author set to that name.
     */
    private static ItemStack createUmvuthiProphecy() {
        ItemStack book = new ItemStack(ItemRegistry.UMVUTHI_PROPHECY.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"I have seen signs sent from the heavens.\\\n\\\nA great adventurer comes to challenge me.\\\n\\\nThe sun tells me I must fight to the bitter end.\\\n\\\nThrough sacrifice may I deem them worthy.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Sol Invictus,\\\nMay thy light illuminate that which hides in the shadows. Let the time of judgment begin.\\\n\\\nYou who has come: Open the gateway to heaven, a portal of glowstone and water.\\\n\\\nProve thy worth; face the gods of the sky above, four:\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"1. In a stronghold of silver, best the winged savior of the warriors of Valhalla.\\\n\\\n\\\nMay a feather from her wing prove your divine right.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"2. In a scorched prison of gold, douse the embodiment of eternal daylight.\\\n\\\n\\\nMay the core of his fiery soul prove your raw strength.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"3. In a watchtower of shining platinum, defeat the king of the skies.\\\n\\\n\\\nMay the distillation of his celestial being prove your wisdom.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"4. In an abandoned laboratory, cut down the failed mutation born of man's hubris.\\\n\\\n\\\nMay its essence of rot prove your courage to shoulder the mistakes of the past.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Combine these essences four into one offering, to be given unto the forgotten eternal.\\\n\\\nIn a massive haven city upon the clouds, beneath where the blade of the holy radiates light unto stone, an Altar, a junction unto eldritch eyes, lies in wait.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Present the offering here and receive thy blessing.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "A Prophecy");
        nbt.m_128359_("author", "Umvuthi");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Public two-page challenge book. It uses the same tag layout as the other books, and each
     * call returns a new stack.
     */
    public static ItemStack createWarlockChallenge() {
        ItemStack book = new ItemStack(ItemRegistry.WARLOCK_CHALLENGE.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"You who meddles with the forces of life,\\\n\\\nYou toy with that which you cannot comprehend.\\\n\\\nYou know nothing of the Stone you have just found.\\\n\\\nIt belongs in worthy hands.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Find me in the Core of the World, where hellfire permeates the air.\\\n\\\nThere, the Bloody Eye will lead to me.\\\n\\\n\\\nI shall be waiting.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Challenge");
        nbt.m_128359_("author", "???");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Seven-page book dropped by the corpse warlock.
     */
    private static ItemStack createApexProjectBook() {
        ItemStack book = new ItemStack(ItemRegistry.APEX_PROJECT_BOOK.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Tell me: what do you make of Necromancy?\\\n\\\nDoes it fill you with fear? Righteousness?\\\n\\\nI should warn you, reader: Only fools scorn magic they can not possibly understand.\\\n\\\n\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Yet, I confess:\\\n\\\nMy stitched abominations up to this point have been but a mockery of true power. \\\n\\\nYou see, that is precisely what has brought me here. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Here, in the core of the world, where war drums and radiating heat waves vibrate together in harmony, lie the breeding grounds for a perfect warrior.\\\n\\\nThose with raw power come to this place, to test their mettle. I have found several worthy of study.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"A demonic warrior warped and possessed by his corrupt blade, once an honored defender of a great desert kingdom. Known to some as the Decaying King.\\\n\\\nHis throne can be located with a Moonstone Compass.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"In a scorched blackstone arena, lies the trial of a living Gauntlet. \\\n\\\nThis huge cube on the lava floor can only be stumbled upon, but is hard to miss.\\\n\\\nBegin the challenge by breaking the obelisk at its center.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"A golem of living magma and fused netherite, standing eternal guard over an ancient, derelict factory. A warden of primordial creation.\\\n\\\nFind it with the Eye of Monstrous.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"There exists, too, a fiery demigod looming in this hellfire. A truly terrifying force. He is rumored to guard a stone from the core of the world.\\\n\\\nHe tests only the worthy. An Eye of Flame will lead to his domain, which requires proof of besting the other warriors. \"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "The Apex Project");
        nbt.m_128359_("author", "???");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Public five-page pledge book, returned by createIgnisLoot and spawned by createIgnisItems
     * after the scorched core.
     */
    public static ItemStack createIgnisPhilosophy() {
        ItemStack book = new ItemStack(ItemRegistry.IGNIS_PHILOSOPHY.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Fools attempt to avoid suffering. \\\n\\\nWeaklings speak of balance, of tempered force. \\\n\\\nCowards, all.\\\n\\\n\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Ultimate power is available to those who can withstand infinite pressure.\\\n\\\nTo truly ascend, one must be willing to sacrifice their entire being.\\\n\\\nFace fully the crushing weight of the world, and resist it with all your might.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Find that within you which can equal its tremendous gravity.\\\n\\\nLet the rest of you succumb. It is not worthy.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The Scorched Core is the embodiment of such resistance.\\\n\\\nSoon, it can tolerate the ritual.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"If you have bested me in combat, worthy one, the Core is ready. \\\n\\\nBeneath my arena, buried in lava, lies a mysterious Altar.\\\n\\\nPlace it there, and let it be infused with the weight of one thousand suns. \"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Pledge");
        nbt.m_128359_("author", "Ignis");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Public seventeen-page book, reached through createScyllaLoot. It has the longest page list
     * of any book built here except the Nexus book.
     */
    public static ItemStack createScyllaLoreBook() {
        ItemStack book = new ItemStack(ItemRegistry.SCYLLA_LORE_BOOK.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"One would be forgiven for wondering: What could I, the Empress of the Storms, possibly want in a place so firey, so unholy? \n\nI will tell you. \n\nIt is not a story that most should be privy to. Treat the following words with caution.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Long ago on my adventures through the world, I heard rumors of a golden era when energies flowed freely throughout all realms. \n\nCreatures of all types sang together, their hums resonating in a beautiful harmony which echoed throughout the realm. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Every being lived well within their means, and cooperated with all of their neighbors. \n\nYes, even the humans, took only what they needed, giving freely. \n\nIt was some time between then and now that the world became to be infected with an idea. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"It spread spontaneously and voraciously, as ideas often do. \n\nNo retelling of the legend seems to articulate where it came from. \n\nBut one learns quickly that this is irrelevant. Ideas have their own autonomy. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"It is from this idea that the first conflicts arose. \n\nSomething began to sow within the creatures that their interests no longer aligned. \n\nThe worlds they lived were somehow separate. Paradise had fractured.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"To those of our day, this is a strange tale to imagine. It is hard to fathom any other alternative. \n\nI am not you;\n\nHow is my bliss connected at all to yours, beside however much helping you gratifies me? \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Indeed, it seems this is quite hard to argue against. \n\nIt is after the time of this great separation of interests, that the world itself began to separate. \n\nThe great and powerful leaders of each realm sealed off their entryways. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Only those willing to delve into the forbidden art of portal magic could bridge the gap.\n\nTo do so was treacherous, and scorned. \n\nIn time, too, knowledge of this magic was lost. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The world existed in this state for millennia, possibly magnitudes longer. The scale of this time is difficult to estimate.\n\nWhat is known is that some time near the end of this knowledge becoming dust in the wind, it was recorded, once. Then it was sealed. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"An ancient civilization who worshipped knowledge and ritualized prescience, came upon a series of revelations. \n\nThey recorded these revelations in a book, in some language which at its time was completely incromprehensible. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"They said it was to be read far in the future. \nThey said that only one person would be both wise, virtuous, and powerful enough to handle its contents responsibly. \n\nThey sealed this knowledge away.\n\nAnd they vanished.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I have known this story for quite some time. \n\nBut in recent decades, I have heard a stirring.\n\nOne has been disturbing the rifts between the realms. \n\nThey know not what they tamper with. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"You. \n\nYou are the fool who has begun preemptively tearing down walls for worlds which are not ready to meet. \n\nYou act merely out of curiosity - and perhaps worse, some hidden thirst for power or achievement.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"You are not the worthy one of which the ancients spoke. \n\nYou are possessed by your own ideals. \n\nI have come here to stop you. \n\n\nIf I have failed at that task, I have one final plea: \n\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Stop now. \n\nThere are forces at play which you cannot even begin to understand. \n\n\n\n\n\n\nStill, there is something else. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I must concede the possibility that you know something I do not. \n\nAnd that I have crucial knowledge which it may be my duty to impart. \n\nIf you've bested me, perhaps it is for you to know: \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Follow the Eye of \nWrought. \n\nThe guardian there will lead you further. \n\nIt has a pierce in its armor which my companion once left. This is its only weak point. \n\nBe careful.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Buried Secrets");
        nbt.m_128359_("author", "Scylla");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Seven-page farewell book with author "???". It is the only entry of createNightwardenLoot
     * and so the only Nightwarden drop.
     */
    private static ItemStack createNightwardenMessage() {
        ItemStack book = new ItemStack(ItemRegistry.NIGHTWARDEN_FAREWELL.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"If you're reading this, I am no more.\\\n\\\nAt last, I can be free.\\\n\\\nBut all this suffering I have wrought.\\\n\\\n For what?\\\n\\\nWhat purpose did it serve?\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I spent more lives than I deserved seeking meaning in her death.\\\n\\\nWho imagined this world where she was taken?\\\n\\\nAnd how cruel, that I would become possessed by the very magic which ripped her apart?\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I could easily claim there was no grand design. Only grief, and what I made of it. \\\n\\\nBut I refused to fall for the fool's panacea, the resigned acceptance that there is no reason to reality.\\\n\\\n\\\nI had to know.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"And now, as the end is finally near, it is clear:\\\n\\\n\\\nI am the old world's dying breath.\\\n\\\nThe age of magic is coming to an end.\\\n\\\nFrom its ashes rises the age of man.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"May its inhabitants not forget the magic which bore them. \\\n\\\nMay they still cherish its beauty, as we once did.\\\n\\\n\\\nThe world, for all its cruelty, all its pain, redeems itself in one swift moment:\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The moment when it is finally witnessed by one soul.\\\n\\\nJust one moment is enough to justify it for eternity.\\\n\\\n\\\n\\\nI wonder, will it ever be truly seen?\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\\\n\\\nSmall wisps of magic will linger in the air for some time. \\\n\\\n\\\n\\\n\\\nI hope you will look for them.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Farewell");
        nbt.m_128359_("author", "???");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Two-page instructions book dropped by the ferrous wroughtnaut. Its first page is the same
     * text as the first page of the guardian mandate and the harbinger message; only the second
     * page and the title differ.
     */
    private static ItemStack createWroughtnautInstructions() {
        ItemStack book = new ItemStack(ItemRegistry.WROUGHTNAUT_INSTRUCTIONS.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Guardian Eternal.\\\n\\\nThe path must remain sealed. The knowledge within is poison.\\\n\\\nThe sleeping gods must not wake.\\\n\\\nMy watch endures.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I guard for the Nameless, in the treasure room far beneath. It pulls at the Eye of Guling.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Runic Power Core Instructions");
        nbt.m_128359_("author", "Ancient Script");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Two-page warning book, dropped by the nameless guardian and also returned by
     * createGuardianLoot.
     */
    private static ItemStack createGuardianMandate() {
        ItemStack book = new ItemStack(ItemRegistry.GUARDIAN_MANDATE_ITEM.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Guardian Eternal.\\\n\\\nThe path must remain sealed. The knowledge within is poison.\\\n\\\nThe sleeping gods must not wake.\\\n\\\nMy watch endures.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I guard the Witherite Machine, in a factory lost to time. It pulls at the Eye of Mech.\\\n\\\nIt rests until it holds a Wither Star. \"}"));

        nbt.m_128365_("pages", pages);
        // The title "WARNING" is shared with the harbinger message, so the two books differ only
        // in their item type and second page.
        nbt.m_128359_("title", "WARNING");
        nbt.m_128359_("author", "???");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Two-page warning book, reached through createHarbingerLoot.
     */
    private static ItemStack createHarbingerMessage() {
        ItemStack book = new ItemStack(ItemRegistry.HARBINGER_MESSAGE.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Guardian Eternal.\\\n\\\nThe path must remain sealed. The knowledge within is poison.\\\n\\\nThe sleeping gods must not wake.\\\n\\\nMy watch endures.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"I guard the Dinosaur King, in a pyramid long sealed. It pulls at the Eye of Desert.\\\n\\\nIt rests until reunited with its Amulet.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "WARNING");
        nbt.m_128359_("author", "???");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Public eighteen-page book, reached through createAncientRemnantLoot.
     */
    public static ItemStack createNexusBook() {
        ItemStack book = new ItemStack(ItemRegistry.NEXUS_BOOK.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7kLet any who gaze upon this book witness and understand its contents, despite all culture, language, or creed\u00a7r\\\n\\\n\u00a7kWhispers of the Nexus\u00a7r\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lThe First Revelation:\\\n\u00a7lOf Stones and Sovereignty\u00a7r\\\nIn the time before the Sundering, when the cosmos drew its first breath and the void between stars sang with possibility, six essences crystallized from the primordial chaos.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lDeath\u00a7r, the Silent Sovereign, keeper of endings and beginnings anew. Three shall claim it first among the six, for in understanding cessation comes the wisdom to proceed.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lLife\u00a7r, the Verdant Pulse, from which all growth and renewal springs eternal. Three shall bind it second, drawn by the promise of restoration.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lEarth\u00a7r, the Foundation Unbroken, upon which all existence finds its footing. Three shall seize it third, for they who command the ground beneath command destiny itself.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lFire\u00a7r, the Consuming Ambition, shall call to those who seek to forge reality anew.\\\n\\\nBy now, the pyromancers probe the boundaries of creation, sensing the heat that lies beyond mortal flame.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lIce\u00a7r, the Crystalline Stasis, beckons those who would preserve and suspend the flow of time itself. \\\n\\\nThe frost-weavers of distant realms already feel its pull, their experiments growing bolder with each passing season.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lLightning\u00a7r, the Savage Illumination, chooses only those swift enough to grasp enlightenment in its briefest flash. \\\n\\\nStorm-callers gather in their towers, sensing the true tempest that awaits beyond mere weather.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lThe Second Revelation:\u00a7r\\\n\u00a7lThe Hidden Stronghold\u00a7r\\\nWhen the world is abound in turmoil, when chaos threatens to unmake all that is and was and shall be, then shall an even more ancient Stronghold reveal itself. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Deep beneath the world it slumbers, where sunlight has never dared tread\\\n\\\nBut know this: It welcomes not the unprepared. Its passages shift like living things, its guardians remember the first darkness, its very air rejects those who lack the right. \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lThe Third Revelation: \\\n\u00a7lThe Compass of Seeking\u00a7r\\\nThe way to this Stronghold cannot be found by any traditional means. \\\n\\\nOnly through the Void-Attuned Compass may one pierce the veils that hide it.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Yet the creation of such an instrument requires a component most rare: \\\n\\\nSeek ye the Sunken City, where spires of madness pierce the abyssal depths. \\\n\\\nThere dwells That Which Should Not Be - \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"A creature of such magnitude that continents shift in its slumber. \\\n\\\nFrom its essence comes the Resonator, a fragment of otherness that bridges the gap between what is real and what merely might be.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The beast's many eyes see through dimensions, its tentacles taste the fabric of reality itself.\\\n\\\nTo face it is to court madness. But it remains the only path. It hums with the frequencies emitted by the Nexus. Frequencies mortal ears can not perceive.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"\u00a7lTh\u00a7ke\u00a7r \u00a7lFinal Whisp\u00a7k\u00a7r\u00a7lr\\\n\\\nWhen six becom\u00a7ke\u00a7r one in the chamber bel\u00a7ko\u00a7rw, When chaos-spawn gather \u00a7ka\u00a7rnd real\u00a7ki\u00a7rty bends,\\\n\\\nWhen the Void-touched rise and the anci\u00a7ke\u00a7rnt ones stir, Then shall the Nexus rem\u00a7ke\u00a7rmber its purpose.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"The Stones are not prizes to b\u00a7ke\u00a7r hoarded, seek\u00a7ke\u00a7rr. \\\n\\\nThey are respons\u00a7ki\u00a7rbilities. Burdens that grow h\u00a7ke\u00a7ravier with each passing eon. \\\n\\\nThose who would claim them must ask: \"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"When th\u00a7ke\u00a7r final hour arrives, \\\n\\\nWhen all paths converge, \\\n\\\nWill you be ready to face what\u00a7ke\u00a7rver is on the oth\u00a7ke\u00a7rr side?\\\n\\\nThe choice, as always, remains y\u00a7kou\u00a7rrs.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Yet know that we who came before, \\\n\\\nW\u00a7ke\u00a7r who carved these words into the bones of eternity itself, \\\n\\\nWe too faced th\u00a7ki\u00a7rs choice.\\\n\\\nAnd we are no more.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Whispers of the Nexus");
        nbt.m_128359_("author", "The Lost Chronicler");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Two-page notes book dropped by the pyromancer.
     */
    private static ItemStack createFireStoneLoreBook() {
        ItemStack book = new ItemStack(ItemRegistry.FIRE_STONE_LORE_BOOK.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Entry 1:\\\n\\\nThe heart resists common flame - even lava only tempers it.\\\n\\\nThe legends spoke of primordial fire, born of ancient range. Not just any flame will suffice.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Entry 2: I screamed in fury at my lack of progress, and the heart resonated in kind.\\\n\\\nPerhaps a chaotic enough spell could awaken it. I would need to gather my strength.\\\n\\\nOr, somehow... the pure breath of the original pyromancers? How would I capture one?\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Fire Research Notes");
        nbt.m_128359_("author", "The Pyromancer");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Three-page notes book dropped by the cryomancer.
     */
    private static ItemStack createIceStoneLoreBook() {
        ItemStack book = new ItemStack(ItemRegistry.ICE_STONE_LORE_BOOK.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Experiment Log: Altitude readings stable above 192. Subject: Frozen Heart.\\\n\\\nHypothesis: Requires extreme, natural cold. Initial tests on packed ice failed.\\\n\\\nTrying Blue Ice substrate... the resonance is stronger.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Night cycle seems critical. The heart remains inert during the day.\\\n\\\nPlacing it on the Blue Ice spire tonight... there's a faint hum now. The air grows colder.\\\n\\\nSomething seemed to happen, but a passerby triggered\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"my area ward, and the experiment had to be aborted. \\\n\\\nIt needs more time, undisturbed, under the stars. \\\n\\\nGetting a frost dragon to breathe on it directly might also work. Far too dangerous.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Ice Research Notes");
        nbt.m_128359_("author", "The Cryomancer");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Three-page notes book dropped by the archevoker.
     */
    private static ItemStack createLightningStoneLoreBook() {
        ItemStack book = new ItemStack(ItemRegistry.LIGHTNING_STONE_LORE_BOOK.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Initial Thoughts:\\\n\\nThe heart obtained from the beast seems to hum during thunderstorms, as if something within it craves to be reunited with the sky's fury.\\\n\\\n\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Entry Two:\\\n\\\nI attempted to strike the heart with lightning magics, but nothing I could produce seemed to have any effect. \\\n\\\nIt's likely no human's production lightning could have any effect; it requires a more powerful source.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Entry Three:\\\n\\\nAttempting to harness the power of a lightning drake seems far too risky. \\\n\\\nI have begun to construct the apparatus to direct lightning directly onto the stone. Now, to await a fierce enough storm.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Lightning Research Notes");
        nbt.m_128359_("author", "The Archevoker");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * One-page tablet dropped by the Ender King.
     */
    private static ItemStack createEnderKingDecree() {
        ItemStack book = new ItemStack(ItemRegistry.ENDER_KING_DECREE.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"[Translated]: The Dragon is Lord of the Sky. I am Lord of the Land and its People.\\\n\\\nIntruders disrupt the pattern. They gaze too long. They take what is not theirs.\\\n\\\nMaintain the silence. Preserve the void.\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "End Stone Tablet");
        nbt.m_128359_("author", "Ender King Scribe");
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }

    /**
     * Four-page letter dropped by the dark doppelganger. Unlike the other books, its author
     * depends on the killed entity, which is why it takes that entity as a parameter.
     */
    private static ItemStack createDoppelgangerReflection(LivingEntity entity) {
        ItemStack book = new ItemStack(ItemRegistry.DOPPELGANGER_REFLECTION.get());
        CompoundTag nbt = new CompoundTag();

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Anger is your truest friend.\\\n\\\nIt stops you from being complacent.\\\n\\\nIt shows you where there is failure or injustice.\\\n\\\nIt protects you when you need it most.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Those who linger for too long,\\\nTheir anger eventually grows into hate.\\\nHate can consume everything you are.\\\n\\\nBut anger is freeing. Anger is redemptive.\\\nExpress anger, and you manifest motion.\\\n\\\nAnger can save you.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Anger in the past was not a mistake.\\\n\\\nIt was not a weakness; not a failure.\\\n\\\nNor was it melodramatic.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Do not forget your anger.\\\n\\\nThere were moments of you that needed it.\\\nDo they not deserve respect?\\\n\\\nHow would they feel, seeing you now?\"}"));

        nbt.m_128365_("pages", pages);
        nbt.m_128359_("title", "Letter to Self");

        // Set the entity's custom name as the author, or "Unknown" if no custom name
        Component customName = entity.m_7770_();
        // getString flattens the Component to plain text, so a custom name such as "Shade" becomes
        // the author string "Shade".
        String authorName = customName != null ? customName.getString() : "Unknown";
        nbt.m_128359_("author", authorName);

        // The resolved and quest flags are written after the author, so the tag carries the same
        // keys as every other book here.
        nbt.m_128379_("resolved", false);
        nbt.m_128379_("otherworld:is_quest_item", true);

        book.m_41751_(nbt);
        return book;
    }
}
