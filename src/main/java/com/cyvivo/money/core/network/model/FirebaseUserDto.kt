/*
 * Describes a user record read from JSON, in which only id and phone are required. Every other
 * field has a default, so a payload may leave it out. The balance amounts other than dcpBalance
 * are kept as nullable strings.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter, Moshi codegen builds an adapter for this class that uses these defaults
 * for keys missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class FirebaseUserDto(
    @Json(name = "id") val id: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "displayName") val displayName: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "isVerified") val isVerified: Boolean = false,
    @Json(name = "kycStatus") val kycStatus: String? = null,
    @Json(name = "dcpBalance") val dcpBalance: Int = 0,
    @Json(name = "depositBalance") val depositBalance: String? = null,
    @Json(name = "bonusBalance") val bonusBalance: String? = null,
    @Json(name = "winningBalance") val winningBalance: String? = null,
    @Json(name = "totalBalance") val totalBalance: String? = null,
    @Json(name = "withdrawableBalance") val withdrawableBalance: String? = null,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "updatedAt") val updatedAt: String? = null,
)
