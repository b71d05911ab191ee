/*
 * Declares the authentication and account contract: sign-in through phone OTP or a Firebase ID
 * token, token refresh, onboarding, profile updates, logout and referral codes. currentUser and
 * isLoggedIn are flows for observing session state. Each operation is a suspend call that returns
 * its outcome wrapped in Result, and sendOtp uses "login" as its type unless told otherwise.
 */
package com.cyvivo.money.domain.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.AuthResponse
import com.cyvivo.money.core.model.AuthToken
import com.cyvivo.money.core.model.OtpResponse
import com.cyvivo.money.core.model.ReferralStats
import com.cyvivo.money.core.model.User

import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val currentUser: Flow<User?>
    val isLoggedIn: Flow<Boolean>

    suspend fun sendOtp(phone: String, type: String = "login"): Result<OtpResponse>
    suspend fun verifyOtp(phone: String, otp: String): Result<AuthResponse>
    suspend fun verifyFirebaseToken(idToken: String, displayName: String?, referralCode: String?): Result<AuthResponse>
    suspend fun refreshToken(): Result<AuthToken>
    suspend fun getCurrentUser(): Result<User>
    suspend fun completeOnboarding(name: String, avatar: String, referralCode: String): Result<AuthResponse>
    suspend fun logout(): Result<Unit>
    suspend fun validateReferralCode(code: String): Result<ReferralValidation>
    suspend fun generateReferralCode(): Result<String>
    suspend fun getReferralStats(): Result<ReferralStats>
    suspend fun updateProfile(name: String?, avatar: String?): Result<User>
}
