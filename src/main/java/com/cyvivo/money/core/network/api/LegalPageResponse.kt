/*
 * Response envelope for a legal page; missing success defaults to true.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegalPageResponse(
  val success: Boolean = true,
  val data: LegalPageDto? = null,
)
