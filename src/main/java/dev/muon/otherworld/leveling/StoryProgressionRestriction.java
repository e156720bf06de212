/*
 * Decides whether a player may level up, and what tooltip to show when they cannot, by mapping the
 * player's current level to a story stage from the gamestages mod. Levels below 6 need no stage.
 * From 6 onward, each band of three levels requires the matching chapter stage, and every level
 * from 18 up requires chapter 5. The stage check is made by reflection, so this code runs with or
 * without gamestages present. Both public methods give the permissive result when that mod is
 * absent.
 */
package dev.muon.otherworld.leveling;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

public class StoryProgressionRestriction {
    /**
     * Lower bounds of each level band; the if-chains below test them from highest to lowest, so
     * the values must stay in ascending order for the bands to come out right.
     */
    private static final int CHAPTER_1_THRESHOLD = 6;
    private static final int CHAPTER_2_THRESHOLD = 9;
    private static final int CHAPTER_3_THRESHOLD = 12;
    private static final int CHAPTER_4_THRESHOLD = 15;
    private static final int CHAPTER_5_THRESHOLD = 18;

    private static final String CHAPTER_1_STAGE = "chapter_1";
    private static final String CHAPTER_2_STAGE = "chapter_2";
    private static final String CHAPTER_3_STAGE = "chapter_3";
    private static final String CHAPTER_4_STAGE = "chapter_4";
    private static final String CHAPTER_5_STAGE = "chapter_5";

    /**
     * The level is read from LevelingUtils.getPlayerLevel. For example, level 10 fails the 12
     * check and passes the 9 check, so chapter_2 is required; level 4 matches no band and is
     * allowed.
     */
    public static boolean canLevelUp(Player player, int currentGlobalLevel) {
        // Players for whom m_7500_() returns true skip every stage check.
        if (player.m_7500_()) {
            return true;
        }

        if (!ModList.get().isLoaded("gamestages")) {
            return true;
        }

        int currentLevel = LevelingUtils.getPlayerLevel(player);

        if (currentLevel >= CHAPTER_5_THRESHOLD) {
            return hasGameStage(player, CHAPTER_5_STAGE);
        } else if (currentLevel >= CHAPTER_4_THRESHOLD) {
            return hasGameStage(player, CHAPTER_4_STAGE);
        } else if (currentLevel >= CHAPTER_3_THRESHOLD) {
            return hasGameStage(player, CHAPTER_3_STAGE);
        } else if (currentLevel >= CHAPTER_2_THRESHOLD) {
            return hasGameStage(player, CHAPTER_2_STAGE);
        } else if (currentLevel >= CHAPTER_1_THRESHOLD) {
            return hasGameStage(player, CHAPTER_1_STAGE);
        }

        return true;
    }

    /**
     * Returns null whenever no missing stage blocks levelling, so a caller adds the tooltip only
     * when the result is non-null; the band selection repeats the one in canLevelUp.
     */
    @Nullable
    public static Component getRestrictionTooltip(Player player, int currentGlobalLevel) {
        // As in canLevelUp, nothing blocks a player for whom m_7500_() returns true.
        if (player.m_7500_() || !ModList.get().isLoaded("gamestages")) {
            return null;
        }

        int currentLevel = LevelingUtils.getPlayerLevel(player);
        String requiredStage = null;

        if (currentLevel >= CHAPTER_5_THRESHOLD) {
            requiredStage = CHAPTER_5_STAGE;
        } else if (currentLevel >= CHAPTER_4_THRESHOLD) {
            requiredStage = CHAPTER_4_STAGE;
        } else if (currentLevel >= CHAPTER_3_THRESHOLD) {
            requiredStage = CHAPTER_3_STAGE;
        } else if (currentLevel >= CHAPTER_2_THRESHOLD) {
            requiredStage = CHAPTER_2_STAGE;
        } else if (currentLevel >= CHAPTER_1_THRESHOLD) {
            requiredStage = CHAPTER_1_STAGE;
        }

        if (requiredStage == null) {
            return null;
        }

        if (hasGameStage(player, requiredStage)) {
            return null;
        }

        String chapterName = getChapterDisplayName(requiredStage);
        return Component.m_237110_("tooltip.otherworld.aptitude.story_restriction", chapterName)
                .m_130940_(ChatFormatting.RED);
    }

    /**
     * Gives "Unknown Chapter" for any stage other than the five constants, although only those
     * constants reach this method here.
     */
    private static String getChapterDisplayName(String stage) {
        switch (stage) {
            case CHAPTER_1_STAGE:
                return "Chapter 1: Ghosts of Ages Past";
            case CHAPTER_2_STAGE:
                return "Chapter 2: Whispers On The Wind";
            case CHAPTER_3_STAGE:
                return "Chapter 3: Core of the World";
            case CHAPTER_4_STAGE:
                return "Chapter 4: Buried Secrets";
            case CHAPTER_5_STAGE:
                return "Chapter 5: Dragons & Deities";
            default:
                return "Unknown Chapter";
        }
    }

    /**
     * Looks up GameStageHelper.hasStage(Player, String) by name on every call. Any failure,
     * including a missing class or method, counts as having the stage, so a failed lookup never
     * blocks the player.
     */
    private static boolean hasGameStage(Player player, String stage) {
        try {
            Class<?> gameStageHelper = Class.forName("net.darkhax.gamestages.GameStageHelper");
            Method hasStageMethod = gameStageHelper.getMethod("hasStage", Player.class, String.class);
            return (boolean) hasStageMethod.invoke(null, player, stage);
        } catch (Exception e) {
            return true;
        }
    }
}
