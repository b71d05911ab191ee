/*
 * Request body naming the state to declare; stateCode is required.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeclareStateRequest(
    val stateCode: String,
)
