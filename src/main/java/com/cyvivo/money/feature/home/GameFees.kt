/*
 * Carries one fee setting, a percent value defaulting to 20.0.
 */
package com.cyvivo.money.feature.home

data class GameFees(
    val platformFeePercent: Double = 20.0,
)
