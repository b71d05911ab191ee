/*
 * Serializable set of four groups that classify each Achievement.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class AchievementCategory {
    GAMEPLAY, SOCIAL, MILESTONE, STREAK
}
