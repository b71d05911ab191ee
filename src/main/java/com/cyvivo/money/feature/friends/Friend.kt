/*
 * Holds one friend's id, display name and online status; avatarUrl may be null.
 */
package com.cyvivo.money.feature.friends

data class Friend(
    val id: String,
    val displayName: String,
    val avatarUrl: String?,
    val isOnline: Boolean,
)
