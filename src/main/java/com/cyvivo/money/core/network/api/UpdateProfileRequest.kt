/*
 * Carries three optional profile fields. Each defaults to null, so any subset can be supplied.
 */
package com.cyvivo.money.core.network.api

data class UpdateProfileRequest(
    val displayName: String? = null,
    val avatar: String? = null,
    val dateOfBirth: String? = null
)
