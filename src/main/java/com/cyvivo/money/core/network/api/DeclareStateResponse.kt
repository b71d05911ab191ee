/*
 * Reply to a state declaration: success defaults to false, and code, message and DeclareStateData
 * are optional.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeclareStateResponse(
    val success: Boolean = false,
    val code: String? = null,
    val message: String? = null,
    val data: DeclareStateData? = null,
)
