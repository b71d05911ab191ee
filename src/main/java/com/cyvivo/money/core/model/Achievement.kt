/*
 * Holds one achievement's definition and progress, serializable, deriving a capped completion
 * fraction and an unlocked flag from its counters and timestamp.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Achievement(
    val id: String,
    val title: String,
    val description: String,
    val category: AchievementCategory,
    val requirement: Int,
    val currentProgress: Int,
    val rewardBonus: Double,
    val iconName: String,
    val unlockedAt: Long? = null
) {
    /**
     * Capped at 1: progress 15 of 10 gives 1.0, 3 of 4 gives 0.75, and requirement 0 gives 0.
     */
    val progressPercent: Float
        get() = if (requirement > 0) (currentProgress.toFloat() / requirement).coerceAtMost(1f) else 0f

    val isUnlocked: Boolean
        get() = unlockedAt != null
}
