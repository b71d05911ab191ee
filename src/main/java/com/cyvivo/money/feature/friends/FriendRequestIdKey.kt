/*
 * Uses each friend request's id as its list item key.
 */
package com.cyvivo.money.feature.friends

internal object FriendRequestIdKey : (FriendRequest) -> Any {
    override fun invoke(request: FriendRequest): Any = request.id
}
