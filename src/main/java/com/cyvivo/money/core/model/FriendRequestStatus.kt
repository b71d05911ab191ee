/*
 * Serializable status values for a friend request, held in FriendRequest.status.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class FriendRequestStatus {
    PENDING,
    ACCEPTED,
    REJECTED
}
