/*
 * A callback that asks the view model to accept one captured request, by its id.
 */
package com.cyvivo.money.feature.friends

internal class FriendRequestAccept(
    private val viewModel: FriendsViewModel,
    private val request: FriendRequest,
) : () -> Unit {
    override fun invoke() {
        viewModel.acceptRequest(request.id)
    }
}
