/*
 * Runs the phone-login screen as an Orbit MVI container: screen state is held in LoginState and
 * exposed as uiState, while navigation and errors go out as LoginSideEffect. When created, it
 * fetches the app config to set the logo URL and to flag an update if the server's version is
 * newer than the installed one. Phone input is stripped to digits and capped in length. Sending an
 * OTP checks the length first, then maps each FirebaseAuthManager.sendOtp result to state changes
 * and side effects.
 */
package com.cyvivo.money.feature.auth

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.network.api.SettingsApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val firebaseAuthManager: FirebaseAuthManager,
    private val settingsApi: SettingsApi,
    private val application: Application,
) : ViewModel(), ContainerHost<LoginState, LoginSideEffect> {

    override val container = container<LoginState, LoginSideEffect>(LoginState())

    val uiState: StateFlow<LoginState> get() = container.stateFlow

    init {
        // Runs once per ViewModel instance; any failure is only logged, so logoUrl and
        // updateAvailable keep their defaults.
        checkForUpdate()
    }

    private fun checkForUpdate() = intent {
        try {
            val response = settingsApi.getAppConfig()
            // An unsuccessful response leaves the state untouched.
            if (!response.success) return@intent
            val serverVersion = response.data.latestVersion
            val downloadUrl = response.data.downloadUrl
            // Relative logo paths are resolved against the API host
            val logoUrl = response.data.logoUrl.let {
                // A blank path stays empty and an absolute one passes through unchanged; trimming
                // the trailing slash from server_url leaves exactly one slash when joining it with
                // a path that starts with "/".
                if (it.isBlank()) "" else if (it.startsWith("/")) application.getString(com.cyvivo.money.R.string.server_url).trimEnd('/') + it else it
            }
            reduce { state.copy(logoUrl = logoUrl) }
            // updateAvailable is only ever set to true here and is never reset.
            if (serverVersion.isNotBlank() && isNewerVersion(serverVersion)) {
                reduce { state.copy(updateAvailable = true, downloadUrl = downloadUrl) }
            }
        } catch (e: Exception) {
            Timber.w(e, "Update check failed")
        }
    }

    // Compares dotted numeric versions; missing parts count as 0
    @Suppress("DEPRECATION")
    private fun isNewerVersion(serverVersion: String): Boolean {
        val currentVersion = try {
            application.packageManager
                .getPackageInfo(application.packageName, 0)
                .versionName ?: ""
        } catch (_: Exception) { "" }
        // If the installed version can't be read, it counts as not older, so no update is offered.
        if (currentVersion.isBlank()) return false
        // Non-numeric segments are dropped, which shifts later positions: "1.2-beta.3" becomes [1,
        // 3].
        fun parts(v: String) = v.split(".").mapNotNull { it.toIntOrNull() }
        val sp = parts(serverVersion)
        val cp = parts(currentVersion)
        val len = maxOf(sp.size, cp.size)
        // Server "1.3" against installed "1.2.9": index 0 ties at 1, then 3 > 2 returns true;
        // "1.0" against "1" ties at every index and falls through to false.
        for (i in 0 until len) {
            val sv = if (i <= sp.lastIndex) sp[i] else 0
            val cv = if (i <= cp.lastIndex) cp[i] else 0
            if (sv > cv) return true
            if (sv < cv) return false
        }
        return false
    }

    fun updatePhone(phone: String) = intent {
        // "(555) 123-4567" is reduced to "5551234567" before the cap; clearing phoneError removes
        // a stale message as the user types.
        val digitsOnly = phone.filter { it.isDigit() }.take(AuthConstants.Phone.MAX_LENGTH)
        reduce {
            state.copy(
                phone = digitsOnly,
                phoneError = null,
            )
        }
    }

    fun sendOtp(activity: Activity) = intent {
        // The number is captured at call time, so later edits don't change the phone sent with
        // NavigateToOtp.
        val phone = state.phone
        if (phone.length != AuthConstants.Phone.MAX_LENGTH) {
            reduce { state.copy(phoneError = "Please enter a valid 10-digit phone number") }
            return@intent
        }
        reduce { state.copy(isLoading = true) }
        // Collecting in viewModelScope lets this intent finish while results keep arriving; each
        // emission opens its own intent to reduce state.
        viewModelScope.launch {
            firebaseAuthManager.sendOtp(phone, activity).collect { result ->
                intent {
                    when (result) {
                        is PhoneAuthResult.CodeSent -> {
                            Timber.d("OTP sent successfully")
                            reduce {
                                state.copy(
                                    isLoading = false,
                                    verificationId = result.verificationId,
                                )
                            }
                            postSideEffect(
                                LoginSideEffect.NavigateToOtp(
                                    phone = phone,
                                    verificationId = result.verificationId,
                                )
                            )
                        }

                        is PhoneAuthResult.VerificationCompleted -> {
                            Timber.d("Auto-verification completed")
                            // Only loading is cleared here; no navigation or side effect is
                            // posted.
                            reduce { state.copy(isLoading = false) }
                        }

                        is PhoneAuthResult.Error -> {
                            Timber.e("OTP send failed: ${result.message}")
                            reduce { state.copy(isLoading = false) }
                            postSideEffect(LoginSideEffect.ShowError(result.message))
                        }
                    }
                }
            }
        }
    }
}
