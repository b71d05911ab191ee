package com.cyvivo.money.core.network.api

/** Optional body for dice roll endpoints */
data class RollDiceRequest(
    val actionId: String? = null
)
