package com.cyvivo.money.feature.auth

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.FirebaseException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * Wrapper for Firebase Phone Authentication.
 * Handles sending OTP, verifying OTP, and getting Firebase ID token.
 */
@Singleton
class FirebaseAuthManager @Inject constructor() {

    private val auth = FirebaseAuth.getInstance()

    /**
     * Set only by onCodeSent and cleared by signOut; verifyOtp cannot proceed while this is null.
     */
    private var storedVerificationId: String? = null
    /**
     * Used only when sendOtp is called with forceResend true.
     */
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    /**
     * Send OTP to the given phone number.
     * A number without a leading "+" gets the +91 country code prepended.
     *
     * @param phoneNumber Phone number, optionally with country code
     * @param activity Current activity (required by Firebase)
     * @param forceResend Whether this is a resend request
     * @return Flow of PhoneAuthResult
     */
    fun sendOtp(
        phoneNumber: String,
        activity: Activity,
        forceResend: Boolean = false
    ): Flow<PhoneAuthResult> = callbackFlow {
        
        // Ensure phone number has country code
        val formattedPhone = if (phoneNumber.startsWith("+")) {
            // A number starting with "+" is used as given; otherwise "12345" becomes "+9112345".
            phoneNumber
        } else {
            "+91$phoneNumber" // Default to India
        }

        Timber.d("Sending OTP to: $formattedPhone")

        val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // Auto-verification completed (instant verification or auto-retrieval)
                Timber.d("Auto-verification completed")
                // trySend is used because these callbacks run outside the coroutine and cannot
                // suspend.
                trySend(PhoneAuthResult.VerificationCompleted(credential))
            }

            override fun onVerificationFailed(e: FirebaseException) {
                Timber.e(e, "Verification failed")
                
                // The first match wins, so a message containing both "invalid" and "quota" maps to
                // the format error.
                val errorMessage = when {
                    e.message?.contains("invalid", ignoreCase = true) == true ->
                        "Invalid phone number format"
                    e.message?.contains("too-many-requests", ignoreCase = true) == true ->
                        "Too many attempts. Please try again later."
                    e.message?.contains("quota", ignoreCase = true) == true ->
                        "SMS quota exceeded. Please try again later."
                    else -> e.message ?: "Verification failed"
                }
                
                // The raw exception message is passed along with the user-facing text.
                trySend(PhoneAuthResult.Error(errorMessage, e.message))
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                Timber.d("OTP code sent, verificationId: $verificationId")
                // Stored before CodeSent is emitted, so a collector reacting to it can call
                // verifyOtp.
                storedVerificationId = verificationId
                resendToken = token
                trySend(PhoneAuthResult.CodeSent(verificationId))
            }
        }

        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(formattedPhone)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(activity)
            .setCallbacks(callbacks)

        // Use resend token if available
        if (forceResend && resendToken != null) {
            // Without a token from an earlier onCodeSent, a resend request is sent as a normal
            // request.
            options.setForceResendingToken(resendToken!!)
        }

        // This returns at once; all outcomes arrive through the callbacks above.
        PhoneAuthProvider.verifyPhoneNumber(options.build())

        // The flow never completes on its own; it ends only when the collector is cancelled.
        awaitClose {
            // Nothing to clean up
        }
    }

    /**
     * Verify OTP code entered by user
     *
     * @param otp OTP code
     * @return FirebaseVerifyResult with ID token or error
     */
    suspend fun verifyOtp(otp: String): FirebaseVerifyResult {
        // Read once, so the id used cannot change during sign-in.
        val verificationId = storedVerificationId
            ?: return FirebaseVerifyResult.Error("No verification ID. Please request OTP first.")

        return try {
            // This catch covers getCredential; signInWithCredential handles its own errors.
            val credential = PhoneAuthProvider.getCredential(verificationId, otp)
            signInWithCredential(credential)
        } catch (e: Exception) {
            Timber.e(e, "OTP verification failed")
            FirebaseVerifyResult.Error(e.message ?: "Invalid OTP")
        }
    }

    /**
     * Sign in with phone auth credential and get ID token
     */
    suspend fun signInWithCredential(credential: PhoneAuthCredential): FirebaseVerifyResult {
        return try {
            // await throws if the task fails, which leads to the catch below.
            val result = auth.signInWithCredential(credential).await()
            val user = result.user
                ?: return FirebaseVerifyResult.Error("Sign in failed")

            // Get ID token
            val idToken = user.getIdToken(false).await().token
                ?: return FirebaseVerifyResult.Error("Failed to get ID token")

            // Check if new user
            val isNewUser = result.additionalUserInfo?.isNewUser ?: false

            Timber.d("Firebase sign in successful, isNewUser: $isNewUser")
            
            FirebaseVerifyResult.Success(
                idToken = idToken,
                isNewUser = isNewUser
            )
        } catch (e: Exception) {
            Timber.e(e, "Firebase sign in failed")
            
            val errorMessage = when {
                // Errors are classified by matching text in the exception message.
                e.message?.contains("invalid-verification-code", ignoreCase = true) == true ->
                    "Invalid OTP. Please check and try again."
                e.message?.contains("session-expired", ignoreCase = true) == true ->
                    "OTP expired. Please request a new one."
                else -> e.message ?: "Verification failed"
            }
            
            FirebaseVerifyResult.Error(errorMessage)
        }
    }

    /**
     * Sign out from Firebase
     */
    fun signOut() {
        auth.signOut()
        // Cleared so that verifyOtp after sign-out requires a new OTP request.
        storedVerificationId = null
        resendToken = null
    }

    /**
     * Get current Firebase user if logged in
     */
    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    /**
     * Check if there's an active Firebase session
     */
    fun isLoggedIn(): Boolean = auth.currentUser != null
}
