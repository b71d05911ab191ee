/*
 * Carries the required and available coin amounts; without a message it builds one from both.
 */
package com.cyvivo.money.domain.usecase.game

class InsufficientBalanceException(
    val required: Double,
    val available: Double,
    message: String? = null
) : Exception(message ?: "Insufficient coins: need $required, have $available")
