/*
 * Maps a list index to the content type of the friend request there.
 */
package com.cyvivo.money.feature.friends

class FriendRequestContentTypeAt(
    private val contentType: (FriendRequest) -> Any?,
    private val requests: List<FriendRequest>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(requests[index])
}
