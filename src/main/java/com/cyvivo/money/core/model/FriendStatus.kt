/*
 * Serializable friendship status; unlike FriendRequestStatus it has BLOCKED rather than REJECTED.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class FriendStatus {
    PENDING,
    ACCEPTED,
    BLOCKED
}
