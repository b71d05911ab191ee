package com.cyvivo.money.feature.home

/**
 * Equality compares fee, name and icon together.
 */
internal data class TierData(val fee: Int, val name: String, val icon: String)
