/*
 * Checks a phone number's format locally, then forwards it with the OTP type (default "login") to
 * the auth repository.
 */
package com.cyvivo.money.domain.usecase.auth

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.OtpResponse
import com.cyvivo.money.domain.repository.AuthRepository
import javax.inject.Inject

/**
 * Use case for sending OTP to a phone number
 */
class SendOtpUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(phone: String, type: String = "login"): Result<OtpResponse> {
        // Validate phone number format
        if (!phone.startsWith("+") || phone.length < 10) {
            // Failure is returned as a Result, not thrown: "9876543210" fails for lacking the
            // plus, while "+123456789" passes at exactly ten characters.
            return Result.Error(
                IllegalArgumentException("Invalid phone number. Include country code (e.g., +919876543210)")
            )
        }
        
        return authRepository.sendOtp(phone, type)
    }
}
