package com.cyvivo.money.core.network.api

// ==================== ONBOARDING ====================

data class OnboardingRequest(
    val name: String,
    val avatar: String? = null,
    val referralCode: String? = null
)
