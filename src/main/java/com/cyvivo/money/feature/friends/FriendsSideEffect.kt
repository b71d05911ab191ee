/*
 * Closed set of two friends-screen events, error or success, each carrying its message text.
 */
package com.cyvivo.money.feature.friends

sealed class FriendsSideEffect {
    data class ShowError(val message: String) : FriendsSideEffect()
    data class ShowSuccess(val message: String) : FriendsSideEffect()
}
