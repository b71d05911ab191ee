package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

/**
 * Serializable enumeration of the four states an invite can hold.
 */
@Serializable
enum class InviteStatus {
    PENDING,
    ACCEPTED,
    DECLINED,
    EXPIRED,
}
