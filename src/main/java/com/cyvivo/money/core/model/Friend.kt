/*
 * Serializable record pairing a User with a FriendStatus and when it was added.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Friend(
    val id: String,
    val user: User,
    val status: FriendStatus,
    val addedAt: Long
)
