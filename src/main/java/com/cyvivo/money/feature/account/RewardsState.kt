/*
 * Rewards screen snapshot. claimingId holds the id of the item being claimed, or null when none
 * is.
 */
package com.cyvivo.money.feature.account

import com.cyvivo.money.core.network.api.SpinHistoryItemDto

data class RewardsState(
   val isLoading:  Boolean = false,
   val history:    List<SpinHistoryItemDto> = emptyList(),
   val total:      Int = 0,
   val claimingId: String? = null
)
