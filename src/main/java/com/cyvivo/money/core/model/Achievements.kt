/*
 * Defines the fixed catalog of achievements as a singleton list of Achievement templates. Every
 * entry is built with currentProgress 0 and the default null unlockedAt, so each starts locked at
 * zero percent. Because Achievement's fields are val, a player's advanced state has to be a copy()
 * of a template rather than an edit to it. The entries are grouped by category in the order
 * gameplay, milestone, streak, social. That differs from the enum's declaration order, so sorting
 * by category reorders the list.
 */
package com.cyvivo.money.core.model

/**
 * Kotlin builds this object, and so ALL, once on first access, and every reader then shares the
 * same list instance. ALL is typed as a read-only List, so callers cannot add or remove entries
 * through it. Lookups by id are unambiguous because all seventeen ids differ. A new entry needs a
 * unique id and a requirement above zero, which keeps progressPercent off its zero-requirement
 * fallback.
 */
object Achievements {
    /**
     * Holds 17 entries: six gameplay, five milestone, four streak and two social. Their reward
     * bonuses total 1015, and the largest is 200, for thousand_kills and win_streak_10.
     * requirement stores only a count; whether it must be reached in one game, in a row or over
     * all play is stated only in the description text. Worked example: ten_wins copied with
     * currentProgress 4 gives progressPercent 4/10 = 0.4, and at 12 it stays 1.0. isUnlocked still
     * turns true only once unlockedAt is set.
     */
    val ALL: List<Achievement> = listOf(
        // Gameplay achievements
        Achievement(
            id = "first_blood",
            title = "First Blood",
            description = "Get your first kill",
            category = AchievementCategory.GAMEPLAY,
            requirement = 1,
            currentProgress = 0,
            rewardBonus = 5.0,
            iconName = "sword"
        ),
        Achievement(
            id = "serial_killer",
            title = "Serial Killer",
            description = "Get 10 kills in a single game",
            category = AchievementCategory.GAMEPLAY,
            requirement = 10,
            currentProgress = 0,
            rewardBonus = 25.0,
            iconName = "skull"
        ),
        Achievement(
            id = "home_run",
            title = "Home Run",
            description = "Get all 4 pawns home in a single game",
            category = AchievementCategory.GAMEPLAY,
            requirement = 4,
            currentProgress = 0,
            rewardBonus = 20.0,
            iconName = "home"
        ),
        Achievement(
            id = "lucky_streak",
            title = "Lucky Streak",
            description = "Roll three 6s in a row",
            category = AchievementCategory.GAMEPLAY,
            requirement = 3,
            currentProgress = 0,
            rewardBonus = 15.0,
            iconName = "dice"
        ),
        Achievement(
            id = "untouchable",
            title = "Untouchable",
            description = "Win a game without losing any pawn",
            category = AchievementCategory.GAMEPLAY,
            requirement = 1,
            currentProgress = 0,
            rewardBonus = 50.0,
            iconName = "shield"
        ),
        Achievement(
            id = "speed_demon",
            title = "Speed Demon",
            description = "Win a game in under 3 minutes",
            category = AchievementCategory.GAMEPLAY,
            requirement = 1,
            currentProgress = 0,
            rewardBonus = 30.0,
            iconName = "clock"
        ),

        // Milestone achievements
        Achievement(
            id = "first_win",
            title = "First Victory",
            description = "Win your first game",
            category = AchievementCategory.MILESTONE,
            requirement = 1,
            currentProgress = 0,
            rewardBonus = 10.0,
            iconName = "trophy"
        ),
        Achievement(
            id = "ten_wins",
            title = "Veteran",
            description = "Win 10 games",
            category = AchievementCategory.MILESTONE,
            requirement = 10,
            currentProgress = 0,
            rewardBonus = 50.0,
            iconName = "star"
        ),
        Achievement(
            id = "fifty_wins",
            title = "Champion",
            description = "Win 50 games",
            category = AchievementCategory.MILESTONE,
            requirement = 50,
            currentProgress = 0,
            rewardBonus = 100.0,
            iconName = "crown"
        ),
        Achievement(
            id = "hundred_games",
            title = "Centurion",
            description = "Play 100 games",
            category = AchievementCategory.MILESTONE,
            requirement = 100,
            currentProgress = 0,
            rewardBonus = 75.0,
            iconName = "medal"
        ),
        Achievement(
            id = "thousand_kills",
            title = "Destroyer",
            description = "Get 1000 total kills",
            category = AchievementCategory.MILESTONE,
            requirement = 1000,
            currentProgress = 0,
            rewardBonus = 200.0,
            iconName = "fire"
        ),

        // Streak achievements
        Achievement(
            id = "win_streak_3",
            title = "Hot Streak",
            description = "Win 3 games in a row",
            category = AchievementCategory.STREAK,
            requirement = 3,
            currentProgress = 0,
            rewardBonus = 30.0,
            iconName = "flame"
        ),
        Achievement(
            id = "win_streak_5",
            title = "On Fire",
            description = "Win 5 games in a row",
            category = AchievementCategory.STREAK,
            requirement = 5,
            currentProgress = 0,
            rewardBonus = 75.0,
            iconName = "fireball"
        ),
        Achievement(
            id = "win_streak_10",
            title = "Unstoppable",
            description = "Win 10 games in a row",
            category = AchievementCategory.STREAK,
            requirement = 10,
            currentProgress = 0,
            rewardBonus = 200.0,
            iconName = "lightning"
        ),
        Achievement(
            id = "daily_login_7",
            title = "Dedicated",
            description = "Log in 7 days in a row",
            category = AchievementCategory.STREAK,
            requirement = 7,
            currentProgress = 0,
            rewardBonus = 25.0,
            iconName = "calendar"
        ),

        // Social achievements
        Achievement(
            id = "first_friend",
            title = "Friendly",
            description = "Add your first friend",
            category = AchievementCategory.SOCIAL,
            requirement = 1,
            currentProgress = 0,
            rewardBonus = 5.0,
            iconName = "handshake"
        ),
        Achievement(
            id = "referral_5",
            title = "Ambassador",
            description = "Refer 5 friends",
            category = AchievementCategory.SOCIAL,
            requirement = 5,
            currentProgress = 0,
            rewardBonus = 100.0,
            iconName = "megaphone"
        )
    )
}
