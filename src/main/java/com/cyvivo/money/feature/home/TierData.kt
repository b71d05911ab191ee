package com.cyvivo.money.feature.home

/**
 * Visible only inside this file. Equality compares fee, name and icon together.
 */
private data class TierData(val fee: Int, val name: String, val icon: String)
