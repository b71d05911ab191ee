/*
 * Holds the Account screen's state in an Orbit container and fills it from three sources when the
 * container is created: one read of the stored profile, a live feed of the three settings from
 * DataStore, and referral stats from the repository. The settings toggles only write to DataStore,
 * and the new values come back into state through the settings observer. Profile edits call the
 * repository first, then save the returned values both locally and in state. Outcomes the UI must
 * react to once, such as messages, language changes and logout, go out as side effects rather than
 * state.
 */
package com.cyvivo.money.feature.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.LocaleManager
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

/**
 * ViewModel for Account screen.
 * Manages user profile, settings, and referral programs with Orbit MVI pattern.
 */
@HiltViewModel
class AccountViewModel @Inject constructor(
    private val preferencesDataStore: PreferencesDataStore,
    private val authRepository: AuthRepository,
    private val localeManager: LocaleManager
) : ViewModel(), ContainerHost<AccountState, AccountSideEffect> {

    /**
     * The three loaders run from onCreate as separate intents or coroutines, so none waits for
     * another and their reduces can land in any order.
     */
    override val container: Container<AccountState, AccountSideEffect> = container(
        initialState = AccountState(),
        onCreate = {
            loadUserData()
            observeSettings()
            loadReferralData()
        }
    )

    /**
     * This is the container's own state flow, exposed for the UI to collect.
     */
    val uiState: StateFlow<AccountState>
        get() = container.stateFlow

    /**
     * Load user data from DataStore.
     */
    private fun loadUserData() = intent {
        // first() takes a single snapshot, so later DataStore changes to these fields are not
        // observed here. Null name and phone become empty strings, while the avatar stays
        // nullable.
        val name = preferencesDataStore.userName.first() ?: ""
        val phone = preferencesDataStore.userPhone.first() ?: ""
        val avatar = preferencesDataStore.userAvatar.first()

        reduce {
            state.copy(
                userName = name,
                userPhone = phone,
                avatarUrl = avatar
            )
        }
    }

    /**
     * Observe settings from DataStore.
     */
    private fun observeSettings() {
        viewModelScope.launch {
            // combine emits nothing until each of the three flows has emitted once, then emits
            // again whenever any of them changes. Each emission starts a new intent that copies
            // all three values into state.
            combine(
                preferencesDataStore.isDarkMode,
                preferencesDataStore.notificationsEnabled,
                preferencesDataStore.language
            ) { isDark, notificationsEnabled, language ->
                Triple(isDark, notificationsEnabled, language)
            }.collect { (isDark, notificationsEnabled, language) ->
                intent {
                    reduce {
                        state.copy(
                            isDarkMode = isDark,
                            notificationsEnabled = notificationsEnabled,
                            language = language
                        )
                    }
                }
            }
        }
    }

    /**
     * Load referral program data and user statistics from the repository.
     */
    private fun loadReferralData() = intent {
        // The Loading branch below leaves state unchanged.
        when (val result = authRepository.getReferralStats()) {
            is Result.Success -> {
                val stats = result.data
                // A null code becomes "", so the empty check below handles both null and blank
                // codes.
                val referralCode = stats.referralCode ?: ""

                reduce {
                    state.copy(
                        referralCode = referralCode,
                        totalReferrals = stats.totalReferrals,
                        totalEarnings = stats.totalEarnings
                    )
                }

                // If referral code is empty, generate one
                if (referralCode.isEmpty()) {
                    // This starts a separate intent, so the stats reduced above are already in
                    // state before a new code arrives.
                    generateReferralCode()
                }
            }
            is Result.Error -> {
                Timber.e(result.exception, "Failed to load referral stats")
                // On failure the referral fields are reset to empty or zero, and no error side
                // effect is posted.
                reduce {
                    state.copy(
                        referralCode = "",
                        totalReferrals = 0,
                        totalEarnings = 0.0
                    )
                }
            }
            is Result.Loading -> {
                // Loading state
            }
        }
    }

    /**
     * Toggle dark mode.
     */
    fun toggleDarkMode() = intent {
        // State is not changed here. The value written to DataStore returns through
        // observeSettings; for example, false writes true, combine emits true, and that reduce
        // sets isDarkMode to true.
        val newValue = !state.isDarkMode
        preferencesDataStore.setDarkMode(newValue)
    }

    /**
     * Toggle notifications.
     */
    fun toggleNotifications() = intent {
        // Same round trip as dark mode: this intent only writes, and the observer updates
        // notificationsEnabled.
        val newValue = !state.notificationsEnabled
        preferencesDataStore.setNotificationsEnabled(newValue)
    }

    /**
     * Set app language.
     *
     * @param languageCode Language code
     * @param currentRoute Optional current route to restore after language change
     */
    fun setLanguage(languageCode: String, currentRoute: String? = null) = intent {
        // Save language to PreferencesDataStore
        preferencesDataStore.setLanguage(languageCode)

        // Save current route for restoration after the language change
        if (currentRoute != null) {
            // The route and the language are both saved before localeManager applies the locale
            // and before the LanguageChanged side effect is posted.
            preferencesDataStore.setPendingNavigationRoute(currentRoute)
        }

        // Apply locale
        localeManager.setLanguage(languageCode)

        // Notify the UI of the language change
        postSideEffect(AccountSideEffect.LanguageChanged(languageCode))
    }


    /**
     * Update display name.
     */
    fun updateDisplayName(name: String) = intent {
        // isUpdating is raised before the repository call, and both the Success and Error branches
        // lower it again.
        reduce { state.copy(isUpdating = true) }

        // Passing null for the avatar sends only the new name.
        when (val result = authRepository.updateProfile(name = name, avatar = null)) {
            is Result.Success -> {
                val updatedUser = result.data
                // Save to PreferencesDataStore
                preferencesDataStore.setUserName(updatedUser.name)

                reduce {
                    state.copy(
                        isUpdating = false,
                        userName = updatedUser.name
                    )
                }
                postSideEffect(AccountSideEffect.ShowSuccess("Name updated successfully"))
            }
            is Result.Error -> {
                Timber.e(result.exception, "Failed to update display name")
                reduce { state.copy(isUpdating = false) }
                // The repository's message is preferred, with fixed text used when it is null.
                postSideEffect(
                    AccountSideEffect.ShowError(
                        result.message ?: "Failed to update name"
                    )
                )
            }
            is Result.Loading -> {
                // Loading state
            }
        }
    }

    /**
     * Update user avatar.
     * @param avatarPath Path of the avatar image to upload
     */
    fun updateAvatar(avatarPath: String) = intent {
        reduce { state.copy(isUpdating = true) }

        // This mirrors updateDisplayName, with the name passed as null so that only the avatar
        // path is sent.
        when (val result = authRepository.updateProfile(name = null, avatar = avatarPath)) {
            is Result.Success -> {
                val updatedUser = result.data
                // Save to PreferencesDataStore
                preferencesDataStore.setUserAvatar(updatedUser.avatar)

                reduce {
                    state.copy(
                        isUpdating = false,
                        avatarUrl = updatedUser.avatar
                    )
                }
                postSideEffect(AccountSideEffect.ShowSuccess("Avatar updated successfully"))
            }
            is Result.Error -> {
                Timber.e(result.exception, "Failed to update avatar")
                reduce { state.copy(isUpdating = false) }
                postSideEffect(
                    AccountSideEffect.ShowError(
                        result.message ?: "Failed to update avatar"
                    )
                )
            }
            is Result.Loading -> {
                // Loading state
            }
        }
    }

    /**
     * Generate a new referral code for the user.
     */
    fun generateReferralCode() = intent {
        // Success replaces only referralCode. Error shows fixed text and ignores result.message.
        when (val result = authRepository.generateReferralCode()) {
            is Result.Success -> {
                val newCode = result.data
                reduce {
                    state.copy(referralCode = newCode)
                }
            }
            is Result.Error -> {
                Timber.e(result.exception, "Failed to generate referral code")
                postSideEffect(AccountSideEffect.ShowError("Failed to generate referral code"))
            }
            is Result.Loading -> {
                // Loading state if needed
            }
        }
    }

    /**
     * Log the user out.
     */
    fun logout() = intent {
        // LoggedOut is posted once logout returns, and the account state is not cleared here.
        authRepository.logout()
        // Notify the UI that the user logged out
        postSideEffect(AccountSideEffect.LoggedOut)
    }
}
