/*
 * Holds one player's user id, with optional display name and avatar, for match polling results.
 */
package com.cyvivo.money.domain.repository

data class MatchPollPlayer(
    val userId: String,
    val displayName: String?,
    val avatar: String?,
)
