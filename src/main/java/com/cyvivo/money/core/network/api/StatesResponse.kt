/*
 * Moshi envelope for the states response: a success flag plus optional data.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatesResponse(
    val success: Boolean = true,
    val data: StatesData? = null,
)
