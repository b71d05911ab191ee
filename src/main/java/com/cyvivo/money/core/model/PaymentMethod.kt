package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/** Supported payment methods. */
@Serializable
enum class PaymentMethod { MOMO, MTN_AIRTIME }
