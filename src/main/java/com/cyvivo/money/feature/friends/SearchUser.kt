/*
 * Immutable search result: a user's profile plus friendship and sent-request flags.
 */
package com.cyvivo.money.feature.friends

data class SearchUser(
    val id: String,
    val displayName: String,
    val username: String,
    val avatarUrl: String?,
    val isFriend: Boolean,
    val requestSent: Boolean,
)
