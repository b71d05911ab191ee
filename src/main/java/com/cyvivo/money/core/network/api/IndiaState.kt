package com.cyvivo.money.core.network.api

/**
 * An Indian state or union territory the user can declare, selected by [code].
 */
data class IndiaState(
    val code: String,
    val name: String,
)
