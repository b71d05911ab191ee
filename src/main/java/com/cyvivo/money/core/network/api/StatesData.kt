/*
 * Moshi model wrapping the state list, which is empty when the key is absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatesData(
    val states: List<IndiaState> = emptyList(),
)
