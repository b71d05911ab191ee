/*
 * Holds one subscription plan read through Moshi; when absent, currency, cycleDays, autoRenew and
 * benefits take the shown defaults.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPlanDto(
    val planId: String,
    val name: String,
    val amountPaise: Int,
    val currency: String = "INR",
    val cycleDays: Int = 30,
    val autoRenew: Boolean = true,
    val benefits: SubscriptionBenefitsDto? = null,
)
