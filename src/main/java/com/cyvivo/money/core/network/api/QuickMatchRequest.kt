package com.cyvivo.money.core.network.api

// ==================== QUICK MATCH ====================

data class QuickMatchRequest(
    val entryFee: Double,
    val mode: String,
    val checkOnly: Boolean? = null
)
