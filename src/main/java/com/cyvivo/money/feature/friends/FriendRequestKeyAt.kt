/*
 * Maps a list index to the key of the friend request there.
 */
package com.cyvivo.money.feature.friends

class FriendRequestKeyAt(
    private val key: (FriendRequest) -> Any,
    private val requests: List<FriendRequest>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(requests[index])
}
