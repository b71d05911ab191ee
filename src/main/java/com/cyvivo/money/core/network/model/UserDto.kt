/*
 * Describes the user object received from the network, parsed by a Moshi adapter generated from
 * these annotations. Only id and phone have no default, so a payload missing either of them fails
 * to parse.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Any other key may be absent and falls back to its default: null for the strings and nested
 * objects, and 0 for dcpBalance. Balances can arrive twice, as the nested balance object and as
 * the separate string fields.
 */
@JsonClass(generateAdapter = true)
data class UserDto(
    @Json(name = "id") val id: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "displayName") val displayName: String? = null,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "balance") val balance: UserBalanceDto? = null,
    @Json(name = "stats") val stats: UserStatsDto? = null,
    @Json(name = "referralCode") val referralCode: String? = null,
    @Json(name = "kycStatus") val kycStatus: String? = null,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "dcpBalance") val dcpBalance: Int = 0,
    @Json(name = "depositBalance") val depositBalance: String? = null,
    @Json(name = "bonusBalance") val bonusBalance: String? = null,
    @Json(name = "winningBalance") val winningBalance: String? = null,
    @Json(name = "totalBalance") val totalBalance: String? = null,
)
