/*
 * Serializable daily reward entry, with a fixed seven-day calendar of bonuses kept in the
 * companion object.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DailyReward(
    val day: Int,
    val bonus: Double,
    val label: String
) {
    companion object {
        // Reward calendar for the seven days of a week
        val WEEKLY_REWARDS = listOf(
            DailyReward(1, 2.0, "Day 1"),
            DailyReward(2, 3.0, "Day 2"),
            DailyReward(3, 5.0, "Day 3"),
            DailyReward(4, 5.0, "Day 4"),
            DailyReward(5, 8.0, "Day 5"),
            DailyReward(6, 10.0, "Day 6"),
            DailyReward(7, 20.0, "Day 7 Bonus!")
        )
    }
}
