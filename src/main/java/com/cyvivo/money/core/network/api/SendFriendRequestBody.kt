/*
 * Request body that carries the friendId for a friend request.
 */
package com.cyvivo.money.core.network.api

data class SendFriendRequestBody(val friendId: String)
