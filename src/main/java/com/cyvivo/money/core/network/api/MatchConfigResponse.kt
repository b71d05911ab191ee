/*
 * Moshi-generated envelope for match configuration; omitted fields fall back to success true and
 * no data.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchConfigResponse(
    val success: Boolean = true,
    val data: MatchConfigData? = null,
)
