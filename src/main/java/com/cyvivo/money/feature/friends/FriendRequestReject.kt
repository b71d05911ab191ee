/*
 * A callback that asks the view model to reject one captured request, by its id.
 */
package com.cyvivo.money.feature.friends

internal class FriendRequestReject(
    private val viewModel: FriendsViewModel,
    private val request: FriendRequest,
) : () -> Unit {
    override fun invoke() {
        viewModel.rejectRequest(request.id)
    }
}
