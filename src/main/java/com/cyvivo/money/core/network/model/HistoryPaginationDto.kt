/*
 * Holds paging values from a history response; absent JSON keys default to page 1, limit 20 and
 * zero totals.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryPaginationDto(
    @Json(name = "page") val page: Int = 1,
    @Json(name = "limit") val limit: Int = 20,
    @Json(name = "total") val total: Int = 0,
    @Json(name = "totalPages") val totalPages: Int = 0,
)
