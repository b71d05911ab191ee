/*
 * One dispute case from the API; all six fields are required non-null strings.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisputeDto(
    val id: String,
    val caseNumber: String,
    val category: String,
    val subject: String,
    val status: String,
    val createdAt: String,
)
