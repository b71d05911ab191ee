/*
 * Match settings; absent JSON fields fall back to fee 10, points 5.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchConfigData(
  val matchCoinFee: Int = 10,
  val winnerPoints: Int = 5,
)
