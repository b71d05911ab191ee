/*
 * Maps a list index to the key of that friend.
 */
package com.cyvivo.money.feature.friends

class FriendKeyAt(
    private val key: (Friend) -> Any,
    private val friends: List<Friend>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(friends[index])
}
