/*
 * Gathers the home feature's wallet, fee tiers, chosen mode, busy flags, referral data and any
 * saved AI game into one snapshot.
 */
package com.cyvivo.money.feature.home

import com.cyvivo.money.core.game.save.SavedGameInfo
import com.cyvivo.money.core.model.AIGameResult
import com.cyvivo.money.core.model.EntryFeeTiers
import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.core.model.Wallet

/**
 * All fields are val; defaults mean no wallet, no saved game and two-player mode.
 */
data class HomeState(
    val wallet: Wallet? = null,
    val entryFeeTiers: List<Double> = EntryFeeTiers.TIERS,
    val selectedMode: GameMode = GameMode.TWO_PLAYER,
    val isLoading: Boolean = false,
    val isCreatingAIGame: Boolean = false,
    val aiGameResult: AIGameResult? = null,
    val referralCode: String = "",
    val totalReferrals: Int = 0,
    val savedAIGame: SavedGameInfo? = null,
)
