/*
 * Renders the friend request at a lazy-list index as a card, with accept and reject callbacks
 * bound to that request through the view model.
 */
package com.cyvivo.money.feature.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class FriendRequestItem(
    private val requests: List<FriendRequest>,
    private val viewModel: FriendsViewModel,
    private val uiStateDelegate: State<FriendsState>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val request = requests[index]
        FriendRequestCard(
            request = request,
            onAccept = FriendRequestAccept(
                viewModel = viewModel,
                request = request,
            ),
            onReject = FriendRequestReject(
                viewModel = viewModel,
                request = request,
            ),
            isBusy = uiStateDelegate.value.processingRequestId == request.id,
        )
    }
}
