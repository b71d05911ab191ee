/*
 * Renders the friend at a lazy-list index as a card, binding its action to that friend and the
 * view model.
 */
package com.cyvivo.money.feature.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class FriendItem(
    private val friends: List<Friend>,
    private val viewModel: FriendsViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the captured list.
        val friend = friends[index]
        FriendCard(
            friend = friend,
            action = FriendCardAction(
                viewModel = viewModel,
                friend = friend,
            ),
        )
    }
}
