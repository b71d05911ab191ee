/*
 * Three leaderboard periods; kotlinx serialization encodes each by its constant name, so renaming
 * one changes the encoded form.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class LeaderboardPeriod {
    WEEKLY,
    MONTHLY,
    ALL_TIME
}
