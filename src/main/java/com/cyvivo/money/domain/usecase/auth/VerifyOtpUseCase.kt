/*
 * Checks that an OTP is exactly six digits before passing it, with the phone, to the repository,
 * which produces the auth result.
 */
package com.cyvivo.money.domain.usecase.auth

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.AuthResponse
import com.cyvivo.money.domain.repository.AuthRepository
import javax.inject.Inject

/**
 * Use case for verifying OTP and completing authentication
 */
class VerifyOtpUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(phone: String, otp: String): Result<AuthResponse> {
        // Validate OTP format
        if (otp.length != 6 || !otp.all { it.isDigit() }) {
            // Catches inputs such as "12345" or "12a456" locally; the phone itself is not
            // validated here.
            return Result.Error(
                IllegalArgumentException("Invalid OTP")
            )
        }
        
        return authRepository.verifyOtp(phone, otp)
    }
}
