package com.cyvivo.money.feature.home

import com.cyvivo.money.core.network.api.SpinPrizeDto

/**
 * Screen state whose defaults describe the state before anything loads. lastSpinSegment starts at
 * -1 and lastSpinPrize at null until a spin sets them.
 */
data class SpinWheelState(
    val isLoading: Boolean = false,
    val isSpinning: Boolean = false,
    val isClaiming: Boolean = false,
    val prizes: List<SpinPrizeDto> = emptyList(),
    val spinsRemaining: Int = 0,
    val spinsUsed: Int = 0,
    val resetsAt: String? = null,
    val isEnabled: Boolean = true,
    val welcomeMessage: String? = null,
    /** The spin history ID of the last spin. */
    val lastSpinHistoryId: String? = null,
    /** The segment index the wheel should stop on. */
    val lastSpinSegment: Int = -1,
    /** The prize won from the last spin. */
    val lastSpinPrize: SpinPrizeDto? = null,
    /** Key identifying the latest spin result. */
    val spinResultKey: Int = 0,
    /** Message shown after claiming the prize. */
    val claimMessage: String? = null,
    val error: String? = null
)
