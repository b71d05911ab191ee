/*
 * Holds one active flag. Moshi generates its adapter, and a missing active key yields false.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifySubscriptionPaymentData(
    val active: Boolean = false
)
