/*
 * Serializable pair of integer queue counts, each defaulting to zero.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
data class QueueStats(
    val queue2p: Int = 0,
    val queue4p: Int = 0
)
