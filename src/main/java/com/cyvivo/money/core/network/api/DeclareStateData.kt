/*
 * Payload carrying an optional state code, null when the key is absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeclareStateData(
    val stateCode: String? = null,
)
