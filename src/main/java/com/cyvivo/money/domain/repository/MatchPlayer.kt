package com.cyvivo.money.domain.repository

/** Player participant in a game */
data class MatchPlayer(
    val userId: String,
    val displayName: String,
    val color: String,
    val placement: Int,
    val dcpEarned: Int,
    val pawnsFinished: Int,
)
