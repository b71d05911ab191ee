/*
 * Click handler that asks the view model to claim one history item's prize by its id.
 */
package com.cyvivo.money.feature.account

import com.cyvivo.money.core.network.api.SpinHistoryItemDto

internal class RewardClaimAction(private val viewModel: RewardsViewModel, private val item: SpinHistoryItemDto):
    () -> Unit {
    override fun invoke() {
        viewModel.claimPrize(item.id)
    }
}
