/*
 * Body for filing a dispute; referenceId is optional, defaulting to null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisputeRequest(
    val category: String,
    val subject: String,
    val description: String,
    val referenceId: String? = null,
)
