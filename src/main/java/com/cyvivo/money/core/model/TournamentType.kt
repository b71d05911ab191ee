/*
 * Serializable choice between two tournament types, WEEKLY and ONE_DAY.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class TournamentType {
    WEEKLY,
    ONE_DAY
}
