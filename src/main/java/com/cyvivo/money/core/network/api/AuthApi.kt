/*
 * Declares the authentication, referral, profile and state-declaration endpoints as Retrofit
 * suspend functions, each path relative to the base URL of the Retrofit instance that creates it.
 * Most responses arrive wrapped in ApiResponse, while the Firebase verify, referral validation and
 * stats, profile, current-user and state calls return their DTOs directly. Under Retrofit's
 * suspend support a non-2xx status throws HttpException instead of returning a value.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.ApiResponse
import com.cyvivo.money.core.network.model.AuthResponseDto
import com.cyvivo.money.core.network.model.FirebaseVerifyResponseDto
import com.cyvivo.money.core.network.model.OtpResponseDto
import com.cyvivo.money.core.network.model.ReferralStatsResponse
import com.cyvivo.money.core.network.model.TokenRefreshResponseDto
import com.cyvivo.money.core.network.model.UpdateProfileResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Auth-related API endpoints, including the Firebase referral flow.
 */
interface AuthApi {

    @POST("api/auth/register")
    suspend fun register(
        @Body request: RegisterRequest
    ): ApiResponse<AuthResponseDto>

    @POST("api/auth/login")
    suspend fun login(
        @Body request: LoginRequest
    ): ApiResponse<AuthResponseDto>

    @POST("api/auth/send-otp")
    suspend fun sendOtp(
        @Body request: SendOtpRequest
    ): ApiResponse<OtpResponseDto>

    @POST("api/auth/verify-otp")
    suspend fun verifyOtp(
        @Body request: VerifyOtpRequest
    ): ApiResponse<AuthResponseDto>

    @POST("api/auth/onboarding")
    suspend fun completeOnboarding(
        @Body request: OnboardingRequest
    ): ApiResponse<AuthResponseDto>

    /**
     * Takes the refresh token in the request body rather than in a path segment or query
     * parameter.
     */
    @POST("api/auth/refresh")
    suspend fun refreshToken(
        @Body request: RefreshTokenRequest
    ): ApiResponse<TokenRefreshResponseDto>

    /**
     * Sends no request body, and the envelope's payload is typed Unit, so no data object is
     * mapped.
     */
    @POST("api/auth/logout")
    suspend fun logout(): ApiResponse<Unit>

    // ─── Firebase Referral endpoints ─────────────────────────────────────────

    @POST("api/auth/firebase/verify")
    suspend fun verifyFirebaseToken(
        @Body request: FirebaseVerifyRequest
    ): FirebaseVerifyResponseDto

    @POST("api/auth/firebase/referral/generate")
    suspend fun generateReferralCode(): ApiResponse<GenerateReferralCodeResponse>

    /**
     * Retrofit URL-encodes code into a single path segment, so a code containing a slash or space
     * cannot change the route.
     */
    @GET("api/auth/firebase/referral/validate/{code}")
    suspend fun validateReferralCode(
        @Path("code") code: String
    ): ValidateReferralResponse

    @GET("api/auth/firebase/referral/stats")
    suspend fun getReferralStats(): ReferralStatsResponse

    // ─── Profile ─────────────────────────────────────────────────────────────

    @PATCH("api/auth/profile")
    suspend fun updateProfile(
        @Body request: UpdateProfileRequest
    ): UpdateProfileResponseDto

    @GET("api/auth/me")
    suspend fun getCurrentUser(): GetCurrentUserResponse

    // ─── State Declaration ───────────────────────────────────────────────────

    @GET("api/auth/states")
    suspend fun getIndiaStates(): StatesResponse

    /**
     * Posts DeclareStateRequest in the body and returns DeclareStateResponse unwrapped, not inside
     * ApiResponse.
     */
    @POST("api/auth/declare-state")
    suspend fun declareState(
        @Body request: DeclareStateRequest
    ): DeclareStateResponse
}
