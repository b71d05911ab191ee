/*
 * Drives the OTP entry screen of phone sign-in. It keeps screen state in an Orbit container and
 * turns user input into state changes and one-shot side effects, such as navigation or error
 * messages. Verification runs in two steps: the typed code is checked through FirebaseAuthManager,
 * then the resulting ID token and any referral code already marked valid go to AuthRepository. On
 * creation it starts the resend countdown and checks PreferencesDataStore for a pending referral
 * code, validating it automatically. Resending needs an Activity registered through setActivity,
 * which is held weakly and dropped when the view model is cleared.
 */
package com.cyvivo.money.feature.auth

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class OtpViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val firebaseAuthManager: FirebaseAuthManager,
    private val authRepository: AuthRepository,
    private val preferencesDataStore: PreferencesDataStore
) : ViewModel(), ContainerHost<OtpState, OtpSideEffect> {

    /**
     * Read from the saved-state key "phone", falling back to an empty string. It seeds the initial
     * state and is the number resendOtp sends to.
     */
    private val phone: String = savedStateHandle["phone"] ?: ""

    /**
     * The countdown started here only loops while resendCountdown is above zero, so it ticks down
     * from whatever starting value OtpState provides.
     */
    override val container: Container<OtpState, OtpSideEffect> = container(
        initialState = OtpState(phone = phone),
        onCreate = {
            startResendCountdown()
            checkPendingReferralCode()
        }
    )

    val uiState: StateFlow<OtpState>
        get() = container.stateFlow

    /**
     * Held weakly so this view model does not keep a destroyed Activity alive. It stays null until
     * setActivity is called.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Check if there's a pending referral code from deep link and auto-fill it
     */
    private fun checkPendingReferralCode() = intent {
        val pendingCode = preferencesDataStore.getPendingReferralCode()
        // A null or empty stored value means no deep-link code is pending, and the intent does
        // nothing.
        if (!pendingCode.isNullOrEmpty()) {
            Timber.d("Found pending referral code from deep link: $pendingCode")
            reduce {
                state.copy(
                    referralCode = pendingCode.uppercase(),
                    referralSectionExpanded = true
                )
            }
            // Clear the pending code after using it
            preferencesDataStore.clearPendingReferralCode()

            // Auto-validate the referral code
            kotlinx.coroutines.delay(300) // Small delay for UI to update
            // The stored code is cleared before validation, so it is used only once even if
            // validation fails. validateReferralCode starts its own intent, which reads the
            // uppercased code just reduced into state.
            validateReferralCode()
        }
    }

    /**
     * Must be called before resendOtp, which otherwise returns without doing anything.
     */
    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onCleared() {
        super.onCleared()
        activityRef?.clear()
        activityRef = null
    }

    fun updateOtp(otp: String) = intent {
        // Only accept digits
        val filteredOtp = otp.filter { it.isDigit() }

        // Non-digits are dropped before storing, so "12a3" is kept as "123".
        reduce { state.copy(otp = filteredOtp) }

        // Auto-submit when 6 digits entered
        if (filteredOtp.length == 6) {
            // Only exactly six digits trigger verification. Seven digits do not auto-submit, and
            // verifyOtp would reject them anyway.
            verifyOtp()
        }
    }

    fun updateReferralCode(code: String) = intent {
        // Convert to uppercase and filter alphanumeric characters
        val filteredCode = code.uppercase().filter { it.isLetterOrDigit() }
        // For example, "ab-12 c" becomes "AB12C". The old validation result is discarded so that a
        // validity earned by a previous code is never sent with the new one.
        reduce {
            state.copy(
                referralCode = filteredCode,
                // Clear validation result when code changes
                referralValidationResult = null
            )
        }
    }

    fun validateReferralCode() = intent {
        val code = state.referralCode
        // Codes shorter than six characters never reach the repository; they get an invalid result
        // with a local message instead.
        if (code.length < 6) {
            reduce {
                state.copy(
                    referralValidationResult = ReferralValidationResult(
                        isValid = false,
                        error = "Referral code must be at least 6 characters"
                    )
                )
            }
            return@intent
        }

        // The validating flag stays set while the request runs, and the Success and Error branches
        // below reset it.
        reduce { state.copy(isValidatingReferral = true) }

        when (val result = authRepository.validateReferralCode(code)) {
            is Result.Success -> {
                // The server's verdict is copied as is, so a Success can still carry isValid false
                // along with an error.
                reduce {
                    state.copy(
                        isValidatingReferral = false,
                        referralValidationResult = ReferralValidationResult(
                            isValid = result.data.isValid,
                            referrerName = result.data.referrerName,
                            bonusAmount = result.data.bonusAmount,
                            error = result.data.error
                        )
                    )
                }
            }
            is Result.Error -> {
                reduce {
                    state.copy(
                        isValidatingReferral = false,
                        referralValidationResult = ReferralValidationResult(
                            isValid = false,
                            error = result.message ?: "Failed to validate referral code"
                        )
                    )
                }
            }
            is Result.Loading -> {}
        }
    }

    /**
     * Resets the validation result together with the code, so an empty code is never treated as
     * valid.
     */
    fun clearReferralCode() = intent {
        reduce {
            state.copy(
                referralCode = "",
                referralValidationResult = null
            )
        }
    }

    fun verifyOtp() = intent {
        val otp = state.otp
        // Guards manual submission. A wrong length only posts an error, and state is left
        // unchanged.
        if (otp.length != 6) {
            postSideEffect(OtpSideEffect.ShowError("Please enter a valid 6-digit OTP"))
            return@intent
        }

        // The Firebase Success and Error paths below reset isLoading.
        reduce { state.copy(isLoading = true) }

        // Step 1: Verify OTP with Firebase
        when (val firebaseResult = firebaseAuthManager.verifyOtp(otp)) {
            is FirebaseVerifyResult.Success -> {
                // A referral code is passed to the backend only when its validation result is
                // marked valid; otherwise null is sent.
                Timber.d("Firebase verification successful, verifying with backend...")

                // Step 2: Send Firebase token AND referral code to backend
                val validReferralCode = if (state.referralValidationResult?.isValid == true) {
                    state.referralCode
                } else null

                Timber.d("Using referral code: $validReferralCode")

                when (val backendResult = authRepository.verifyFirebaseToken(
                    idToken = firebaseResult.idToken,
                    displayName = null,
                    referralCode = validReferralCode
                )) {
                    is Result.Success -> {
                        Timber.d("Backend verification successful")
                        // isNewUser comes from the Firebase result, not the backend, and it
                        // decides which navigation effect is posted.
                        reduce { state.copy(isLoading = false, isVerified = true, isNewUser = firebaseResult.isNewUser) }

                        // Navigate based on user type
                        if (firebaseResult.isNewUser) {
                            // New user - go to onboarding (need to complete profile)
                            postSideEffect(OtpSideEffect.NavigateToOnboarding(isNewUser = true))
                        } else {
                            // Existing user - go directly to home
                            postSideEffect(OtpSideEffect.NavigateToHome(isNewUser = false))
                        }
                    }
                    is Result.Error -> {
                        Timber.e("Backend verification failed")
                        // The OTP is cleared on failure, so the user re-enters all six digits, and
                        // auto-submit fires again at six.
                        reduce { state.copy(isLoading = false, otp = "") }
                        postSideEffect(OtpSideEffect.ShowError(
                            "Verification failed. Please try again."
                        ))
                    }
                    is Result.Loading -> { /* Already handled loading state */ }
                }
            }
            is FirebaseVerifyResult.Error -> {
                Timber.e("Firebase verification failed: ${firebaseResult.message}")
                reduce { state.copy(isLoading = false, otp = "") }
                // The Firebase message is shown to the user unchanged.
                postSideEffect(OtpSideEffect.ShowError(firebaseResult.message))
            }
            else -> {}
        }
    }

    fun resendOtp() = intent {
        // Resending is blocked while the countdown is still above zero.
        if (state.resendCountdown > 0) return@intent

        // Without a live Activity it returns silently, before any loading state is set.
        val activity = activityRef?.get() ?: return@intent

        reduce { state.copy(isLoading = true) }

        // The flow is collected in viewModelScope and may emit several results. Each emission
        // opens a new intent to update state.
        viewModelScope.launch {
            firebaseAuthManager.sendOtp(
                phoneNumber = phone,
                activity = activity,
                forceResend = true
            ).collect { result ->
                intent {
                    when (result) {
                        is PhoneAuthResult.CodeSent -> {
                            // A new code restarts the wait at 30, which the loop counts down one
                            // step per second to 0, re-enabling resend.
                            reduce { state.copy(isLoading = false, resendCountdown = 30) }
                            startResendCountdown()
                        }
                        is PhoneAuthResult.VerificationCompleted -> {
                            // Only loading is cleared here; no navigation is posted for automatic
                            // verification.
                            reduce { state.copy(isLoading = false) }
                        }
                        is PhoneAuthResult.Error -> {
                            reduce { state.copy(isLoading = false) }
                            postSideEffect(OtpSideEffect.ShowError(result.message))
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun startResendCountdown() {
        viewModelScope.launch {
            // The current state is read on each pass, and the loop stops once resendCountdown is
            // no longer positive. Each decrement runs in its own intent.
            while (container.stateFlow.value.resendCountdown > 0) {
                delay(1000)
                intent {
                    reduce { state.copy(resendCountdown = state.resendCountdown - 1) }
                }
            }
        }
    }
}
