/*
 * Holds one friend request for display; timeAgo is ready-made text and avatarUrl may be null.
 */
package com.cyvivo.money.feature.friends

data class FriendRequest(
    val id: String,
    val displayName: String,
    val avatarUrl: String?,
    val timeAgo: String,
)
