/*
 * Carries a match poll outcome: a matched flag plus a nullable room id and nullable player list.
 */
package com.cyvivo.money.domain.repository

data class MatchPollResult(
    val matched: Boolean,
    val roomId: String?,
    val players: List<MatchPollPlayer>?,
)
