/*
 * Maps a list index to the content type of that friend.
 */
package com.cyvivo.money.feature.friends

class FriendContentTypeAt(
    private val contentType: (Friend) -> Any?,
    private val friends: List<Friend>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(friends[index])
}
