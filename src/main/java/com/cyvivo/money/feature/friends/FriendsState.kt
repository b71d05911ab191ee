/*
 * Immutable snapshot of friends, pending requests and search results with loading flags; defaults
 * are empty lists, false and null.
 */
package com.cyvivo.money.feature.friends

data class FriendsState(
    val friends: List<Friend> = emptyList(),
    val pendingRequests: List<FriendRequest> = emptyList(),
    val searchResults: List<SearchUser> = emptyList(),
    val isLoading: Boolean = false,
    val isSearching: Boolean = false,
    val sendingRequestTo: String? = null,
    val processingRequestId: String? = null,
)
