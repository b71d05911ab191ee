package com.cyvivo.money.feature.account

import com.cyvivo.money.core.network.api.SpinHistoryItemDto

/** Uses the history item id as the lazy list key. */
object RewardKeySelector : (SpinHistoryItemDto) -> Any? {
    /**
     * Lazy list keys must be unique, since duplicate ids make the list throw.
     */
    override fun invoke(it: SpinHistoryItemDto): Any? {
        return it.id
    }
}
