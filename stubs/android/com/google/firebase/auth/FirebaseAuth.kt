/*
 * Sign-in stand-in for Firebase phone authentication (firebase-auth stays off the class path).
 * Only the members the app calls. It sends no SMS: each verification request gets a random
 * 6-digit code, written to the log (tag "FirebaseAuthStandIn"), and only that code signs in for
 * that verification id. The signed-in user's ID token is "stand-in-id-token:<phone number>",
 * which the stand-in server reads to find or create the user.
 */
package com.google.firebase.auth

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class FirebaseAuth private constructor() {
    private class Pending(val phoneNumber: String, val code: String)

    private val pending = ConcurrentHashMap<String, Pending>()
    private val knownPhones = ConcurrentHashMap.newKeySet<String>()
    private val random = SecureRandom()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    internal fun verify(options: PhoneAuthOptions) {
        val phone = options.phoneNumber
        if (phone == null || !PHONE.matches(phone)) {
            options.callbacks?.onVerificationFailed(
                FirebaseException("invalid-phone-number: the phone number $phone is not in E.164 format"),
            )
            return
        }
        val verificationId = UUID.randomUUID().toString()
        val code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000))
        pending[verificationId] = Pending(phone, code)
        Log.i(TAG, "Verification code for $phone: $code (verification id $verificationId)")
        options.callbacks?.onCodeSent(verificationId, PhoneAuthProvider.ForceResendingToken())
    }

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val request = pending[credential.verificationId]
            ?: return Tasks.forException(FirebaseException("session-expired: unknown verification id"))
        if (request.code != credential.smsCode) {
            return Tasks.forException(FirebaseException("invalid-verification-code: the code does not match"))
        }
        pending.remove(credential.verificationId)
        val user = FirebaseUser(request.phoneNumber)
        currentUser = user
        // isNewUser comes from an in-memory set, true on each phone's first sign-in in the
        // process, unlike Firebase, which reports whether the account already existed.
        return Tasks.forResult(AuthResult(user, AdditionalUserInfo(knownPhones.add(request.phoneNumber))))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private const val TAG = "FirebaseAuthStandIn"
        private val PHONE = Regex("""\+[1-9]\d{7,14}""")
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val phoneNumber: String) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        Tasks.forResult(GetTokenResult("stand-in-id-token:$phoneNumber"))
}

class GetTokenResult internal constructor(val token: String?)

class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

class PhoneAuthCredential internal constructor(internal val verificationId: String, internal val smsCode: String)

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String?,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        /**
         * Timeout, activity and resend token are ignored, and onVerificationCompleted is never
         * called, whereas Firebase can complete verification on its own.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken) = this
        fun build() = PhoneAuthOptions(auth, phoneNumber, callbacks)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}

object PhoneAuthProvider {
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) = options.auth.verify(options)

    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
}
