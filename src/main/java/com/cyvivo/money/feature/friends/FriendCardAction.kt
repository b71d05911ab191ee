package com.cyvivo.money.feature.friends

/** The friend card's button: invites that friend to a game. */
class FriendCardAction(
    private val viewModel: FriendsViewModel,
    private val friend: Friend,
) : () -> Unit {
    override fun invoke() {
        viewModel.inviteToGame(friend.id)
    }
}
