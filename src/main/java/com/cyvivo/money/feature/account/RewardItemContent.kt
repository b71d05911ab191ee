package com.cyvivo.money.feature.account

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.cyvivo.money.core.network.api.SpinHistoryItemDto

/** Row of the rewards list; the card shows progress while its item is being claimed. */
internal class RewardItemContent(
   private val  items:         List<SpinHistoryItemDto>,
   private val  stateDelegate: State<RewardsState>,
   private val  viewModel:     RewardsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items.get(index);
        // Reading state.value here recomposes the row when claimingId changes; only the row whose
        // id matches shows progress.
        RewardCard(item, stateDelegate.value.claimingId == item.id, RewardClaimAction(viewModel, item));
    }
}
