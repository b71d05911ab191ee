package com.cyvivo.money.data.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.core.model.AuthResponse
import com.cyvivo.money.core.model.AuthToken
import com.cyvivo.money.core.model.OtpResponse
import com.cyvivo.money.core.model.ReferralEntry
import com.cyvivo.money.core.model.ReferralStats
import com.cyvivo.money.core.model.User
import com.cyvivo.money.core.network.api.AuthApi
import com.cyvivo.money.core.network.api.FirebaseVerifyRequest
import com.cyvivo.money.core.network.api.OnboardingRequest
import com.cyvivo.money.core.network.api.RefreshTokenRequest
import com.cyvivo.money.core.network.api.SendOtpRequest
import com.cyvivo.money.core.network.api.UpdateProfileRequest
import com.cyvivo.money.core.network.api.VerifyOtpRequest
import com.cyvivo.money.data.mapper.toDomain
import com.cyvivo.money.domain.repository.AuthRepository
import com.cyvivo.money.domain.repository.ReferralValidation
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/**
 * Implementation of AuthRepository
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val authApi: AuthApi,
    private val preferencesDataStore: PreferencesDataStore
) : AuthRepository {

    override val isLoggedIn: Flow<Boolean> = preferencesDataStore.isLoggedIn

    // Emits a placeholder user built from the stored user id, or null when logged out
    override val currentUser: Flow<User?> = UserIdMappingFlow(preferencesDataStore.userId)

    /**
     * Any non-success reply or missing data becomes Result.Error, so callers get a Result here and
     * not a thrown exception.
     */
    override suspend fun sendOtp(phone: String, type: String): Result<OtpResponse> {
        return try {
            val response = authApi.sendOtp(SendOtpRequest(phone, type))
            val data = response.data
            if (response.success && data != null) {
                Result.Success(OtpResponse(data.success, data.message, data.expiresIn))
            } else {
                // Thrown only to reach the catch below. The server's message is used when present,
                // otherwise the fixed text.
                throw Exception(response.message ?: "Failed to send OTP")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun verifyOtp(phone: String, otp: String): Result<AuthResponse> {
        return try {
            val response = authApi.verifyOtp(VerifyOtpRequest(phone, otp))
            val authData = response.data
            // expiresIn is read as seconds and turned into an absolute epoch-millis deadline, e.g.
            // 900 gives now + 900_000. Tokens are stored before the user. If saving the user
            // fails, the result is Result.Error even though the tokens may already be stored.
            if (response.success && authData != null) {
                // Calculate token expiry timestamp
                val expiryTime = System.currentTimeMillis() + (authData.tokens.expiresIn * 1000L)

                // Save tokens and user data
                preferencesDataStore.saveTokens(
                    accessToken = authData.tokens.accessToken,
                    refreshToken = authData.tokens.refreshToken,
                    expiresAt = expiryTime
                )

                preferencesDataStore.saveUser(
                    userId = authData.user.id,
                    name = authData.user.displayName ?: "",
                    phone = authData.user.phone,
                    avatar = authData.user.avatar
                )

                // The returned response is mapped from the server data, not read back from
                // storage.
                Result.Success(authData.toDomain())
            } else {
                throw Exception(response.message ?: "Failed to verify OTP")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Unlike verifyOtp, this reply carries tokens and user at top level, not under data.
     */
    override suspend fun verifyFirebaseToken(idToken: String, displayName: String?, referralCode: String?): Result<AuthResponse> {
        return try {
            Timber.d("Calling Firebase verify API...")
            val response = authApi.verifyFirebaseToken(
                FirebaseVerifyRequest(idToken, displayName, referralCode)
            )

            Timber.d("Firebase verify response: success=${response.success}, hasUser=${response.user != null}, hasToken=${response.accessToken != null}")

            // Every required field is checked before anything is stored. A reply missing a token
            // or the user fails without touching the saved session.
            if (!response.success) {
                throw Exception(response.message ?: "Failed to verify Firebase token")
            }
            val accessToken = response.accessToken ?: throw Exception("No access token in response")
            val refreshToken = response.refreshToken ?: throw Exception("No refresh token in response")
            val userDto = response.user ?: throw Exception("No user data in response")

            // Calculate token expiry timestamp
            val expiresIn = response.expiresIn ?: 900 // 15 minutes default
            // A missing expiresIn falls back to 900 seconds, so the deadline becomes now + 900_000
            // ms.
            val expiryTime = System.currentTimeMillis() + (expiresIn * 1000L)

            // Save tokens and user data
            preferencesDataStore.saveTokens(
                accessToken = accessToken,
                refreshToken = refreshToken,
                expiresAt = expiryTime
            )

            // A null display name is stored as an empty string, the same as in the other sign-in
            // paths.
            preferencesDataStore.saveUser(
                userId = userDto.id,
                name = userDto.displayName ?: "",
                phone = userDto.phone,
                avatar = userDto.avatar
            )

            // Create AuthResponse
            val authResponse = AuthResponse(
                success = true,
                message = "Login successful",
                user = User(
                    id = userDto.id,
                    phone = userDto.phone,
                    name = userDto.displayName ?: "",
                    avatar = userDto.avatar,
                    email = userDto.email,
                    isVerified = userDto.isVerified,
                    gamesPlayed = 0,
                    gamesWon = 0
                ),
                token = com.cyvivo.money.core.model.AuthToken(
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    expiresAt = expiryTime
                ),
                isNewUser = response.isNewUser
            )

            // Game counts are fixed at 0 here rather than read from the reply. getCurrentUser
            // fills them from stats.
            Result.Success(authResponse)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Fails without calling the server when no refresh token is stored. On success both tokens
     * from the reply are saved, so the refresh token sent here is no longer the stored one.
     */
    override suspend fun refreshToken(): Result<AuthToken> {
        return try {
            // Get refresh token from preferences
            val refreshToken = preferencesDataStore.refreshToken
                ?: throw Exception("No refresh token available")

            val response = authApi.refreshToken(RefreshTokenRequest(refreshToken))
            val data = response.data
            if (response.success && data != null) {
                val tokensDto = data.tokens

                // Calculate new token expiry timestamp
                val expiryTime = System.currentTimeMillis() + (tokensDto.expiresIn * 1000L)

                // Save new tokens
                preferencesDataStore.saveTokens(
                    accessToken = tokensDto.accessToken,
                    refreshToken = tokensDto.refreshToken,
                    expiresAt = expiryTime
                )

                // Uses the same expiry value that was stored, so the caller and storage agree on
                // the deadline.
                val authToken = AuthToken(
                    accessToken = tokensDto.accessToken,
                    refreshToken = tokensDto.refreshToken,
                    expiresAt = expiryTime
                )

                Result.Success(authToken)
            } else {
                throw Exception(response.message ?: "Failed to refresh token")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Only the user record is rewritten; stored tokens are left as they are.
     */
    override suspend fun completeOnboarding(name: String, avatar: String, referralCode: String): Result<AuthResponse> {
        return try {
            val response = authApi.completeOnboarding(
                OnboardingRequest(
                    name = name,
                    avatar = avatar,
                    referralCode = referralCode
                )
            )
            val authData = response.data
            if (response.success && authData != null) {
                // Update user data in preferences
                preferencesDataStore.saveUser(
                    userId = authData.user.id,
                    name = authData.user.displayName ?: "",
                    phone = authData.user.phone,
                    avatar = authData.user.avatar
                )

                Result.Success(authData.toDomain())
            } else {
                throw Exception(response.message ?: "Failed to complete onboarding")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Server logout is best-effort. An Exception from it is logged and ignored, so local data is
     * still cleared when offline. Result.Error comes only from clearAll or from a non-Exception
     * Throwable.
     */
    override suspend fun logout(): Result<Unit> {
        return try {
            // Try to logout from server
            try {
                authApi.logout()
            } catch (e: Exception) {
                Timber.w(e, "Logout API call failed, clearing local data anyway")
            }

            // Clear all local data
            preferencesDataStore.clearAll()

            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun getCurrentUser(): Result<User> {
        return try {
            val response = authApi.getCurrentUser()
            val userDto = response.user
            if (response.success && userDto != null) {
                // Save updated user data
                preferencesDataStore.saveUser(
                    userId = userDto.id,
                    name = userDto.displayName ?: "",
                    phone = userDto.phone,
                    avatar = userDto.avatar
                )

                // Here isVerified means kycStatus equals "verified" exactly (case-sensitive), not
                // the isVerified flag used by the sign-in and profile paths. Missing stats give 0
                // for both game counts.
                val user = User(
                    id = userDto.id,
                    phone = userDto.phone,
                    name = userDto.displayName ?: "",
                    avatar = userDto.avatar,
                    email = userDto.email,
                    isVerified = userDto.kycStatus == "verified",
                    gamesPlayed = userDto.stats?.gamesPlayed ?: 0,
                    gamesWon = userDto.stats?.gamesWon ?: 0
                )

                Result.Success(user)
            } else {
                throw Exception(response.message ?: "Failed to get user")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun updateProfile(name: String?, avatar: String?): Result<User> {
        return try {
            Timber.d("Updating profile: name=$name, avatar=$avatar")
            val response = authApi.updateProfile(
                UpdateProfileRequest(
                    displayName = name,
                    avatar = avatar
                )
            )

            if (!response.success) {
                throw Exception(response.message ?: "Failed to update profile")
            }
            // A success reply without a user is treated as failure, and nothing is stored locally.
            val userDto = response.user ?: throw Exception("No user data in response")

            // Save updated user data
            preferencesDataStore.saveUser(
                userId = userDto.id,
                name = userDto.displayName ?: "",
                phone = userDto.phone,
                avatar = userDto.avatar
            )

            // Game counts are not passed, so they take whatever defaults User declares.
            val user = User(
                id = userDto.id,
                phone = userDto.phone,
                name = userDto.displayName ?: "",
                avatar = userDto.avatar,
                email = userDto.email,
                isVerified = userDto.isVerified
            )

            Result.Success(user)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun getReferralStats(): Result<ReferralStats> {
        return try {
            Timber.d("AuthRepository: Fetching referral stats from API...")
            val response = authApi.getReferralStats()
            Timber.d("AuthRepository: Response success=${response.success}, referral=${response.referral}, message=${response.message}")

            val referral = response.referral
            if (response.success && referral != null) {
                // An empty referral list gives empty referrals.
                val stats = ReferralStats(
                    referralCode = referral.referralCode,
                    totalReferrals = referral.totalReferrals,
                    totalEarnings = referral.totalEarnings,
                    bonusAmount = referral.bonusAmount,
                    referrals = referral.referrals.map { referralDto ->
                        ReferralEntry(
                            displayName = referralDto.displayName,
                            joinedAt = referralDto.joinedAt,
                            bonusEarned = referralDto.bonusEarned
                        )
                    }
                )
                Result.Success(stats)
            } else {
                throw Exception(response.message ?: "Failed to get referral stats")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    override suspend fun generateReferralCode(): Result<String> {
        return try {
            val response = authApi.generateReferralCode()
            val data = response.data
            if (response.success && data != null) {
                Result.Success(data.referralCode)
            } else {
                throw Exception(response.message ?: "Failed to generate referral code")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * An invalid code is not an error. It returns Success with isValid false and the server's
     * error text. Result.Error only happens when the call itself throws.
     */
    override suspend fun validateReferralCode(code: String): Result<ReferralValidation> {
        return try {
            val response = authApi.validateReferralCode(code)
            Result.Success(
                ReferralValidation(
                    isValid = response.success,
                    referrerName = response.referrerName,
                    bonusAmount = response.bonusAmount,
                    error = response.error
                )
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }
}
