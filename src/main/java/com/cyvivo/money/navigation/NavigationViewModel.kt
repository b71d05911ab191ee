/*
 * Supplies the navigation layer with login state, wallet balance, avatar URL, a one-time pending
 * route and app-update details, all as flows. At construction, init starts three coroutines: one
 * moves any stored pending route into memory, one mirrors the stored avatar, and one reacts to
 * each login-state emission. For a logged-in user that third coroutine refreshes the balance and
 * starts an update check before it sets isInitialized. The UI should call clearPendingNavRoute
 * after acting on pendingNavRoute.
 */
package com.cyvivo.money.navigation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.core.network.api.SettingsApi
import com.cyvivo.money.domain.usecase.wallet.GetBalanceUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

@HiltViewModel
class NavigationViewModel @Inject constructor(
    private val preferencesDataStore: PreferencesDataStore,
    private val getBalanceUseCase: GetBalanceUseCase,
    private val settingsApi: SettingsApi,
    private val application: Application
) : ViewModel() {

    val isLoggedIn: Flow<Boolean> = preferencesDataStore.isLoggedIn

    private val _isInitialized = MutableStateFlow(false)
    val isInitialized: StateFlow<Boolean> = _isInitialized

    private val _pendingNavRoute = MutableStateFlow<String?>(null)
    val pendingNavRoute: StateFlow<String?> = _pendingNavRoute.asStateFlow()

    /**
     * Only the in-memory copy is cleared here, because init already removed the stored route after
     * reading it.
     */
    fun clearPendingNavRoute() {
        Timber.d("NavigationViewModel: Clearing pending nav route")
        _pendingNavRoute.value = null
    }

    /**
     * A null balance or null coinsBalance becomes 0.0. Eagerly starts collecting at construction,
     * so a value exists before any screen subscribes.
     */
    val walletBalance: StateFlow<Double> = getBalanceUseCase()
        .map { it?.coinsBalance?.toDouble() ?: 0.0 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0.0)

    private val _userAvatarUrl = MutableStateFlow<String?>(null)
    val userAvatarUrl: StateFlow<String?> = _userAvatarUrl.asStateFlow()

    private val _updateAvailable = MutableStateFlow(false)
    val updateAvailable: StateFlow<Boolean> = _updateAvailable.asStateFlow()

    /**
     * Stays empty until checkForUpdate finds a newer version.
     */
    private val _downloadUrl = MutableStateFlow("")
    val downloadUrl: StateFlow<String> = _downloadUrl.asStateFlow()

    init {
        viewModelScope.launch {
            // The route is read once and then erased from storage, so it is delivered to the UI a
            // single time.
            val pending = preferencesDataStore.getPendingNavigationRoute()
            Timber.d("NavigationViewModel: Pending route from DataStore = $pending")
            if (pending != null) {
                _pendingNavRoute.value = pending
                preferencesDataStore.setPendingNavigationRoute(null)
            }
        }

        viewModelScope.launch {
            preferencesDataStore.userAvatar.collect {
                _userAvatarUrl.value = it
            }
        }

        // Marks the app as initialized after each login state change; a logged-in user
        // first gets a balance refresh (bounded by a timeout) and an update check.
        viewModelScope.launch {
            isLoggedIn.collect { loggedIn ->
                if (loggedIn) {
                    try {
                        // When the 10-second limit passes, the refresh is cancelled and null is
                        // returned rather than an exception thrown, so the update check still
                        // runs.
                        withTimeoutOrNull(10_000L) {
                            getBalanceUseCase.refresh()
                        }
                        try {
                            // checkForUpdate launches its own coroutine and returns at once, so
                            // isInitialized never waits for the config request.
                            checkForUpdate()
                        } catch (e: Exception) {
                            Timber.w(e, "Init balance fetch failed, proceeding to UI")
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "Init balance fetch failed, proceeding to UI")
                    }
                }
                // This is set on every emission, including logged-out ones, and nothing sets it
                // back to false.
                _isInitialized.value = true
            }
        }
    }

    private fun checkForUpdate() {
        viewModelScope.launch {
            try {
                val response = settingsApi.getAppConfig()
                // An unsuccessful response leaves updateAvailable false and downloadUrl unchanged.
                if (!response.success) return@launch

                val latestVersion = response.data.latestVersion
                val url = response.data.downloadUrl

                if (latestVersion.isNotBlank() && isNewerVersion(latestVersion)) {
                    _updateAvailable.value = true
                    _downloadUrl.value = url
                }
            } catch (e: Exception) {
                Timber.w(e, "Update check failed")
            }
        }
    }

    // Compares dot-separated numeric versions part by part; missing parts count as 0.
    private fun isNewerVersion(serverVersion: String): Boolean {
        // Any failure to read the installed versionName yields an empty string, and the check
        // below then reports no update.
        val currentVersion = try {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
        } catch (e: Exception) { "" }

        if (currentVersion.isBlank()) return false

        // mapNotNull drops non-numeric parts, so "1.2.beta" becomes [1, 2]. For example, server
        // "1.10" against current "1.9.3" gives 10 > 9 at index 1, which returns true. "2.0"
        // against "2.0.0" ties at every index and returns false.
        val serverParts = serverVersion.split(".").mapNotNull { it.toIntOrNull() }
        val currentParts = currentVersion.split(".").mapNotNull { it.toIntOrNull() }

        val maxLen = maxOf(serverParts.size, currentParts.size)
        for (i in 0 until maxLen) {
            val s = serverParts.getOrElse(i) { 0 }
            val c = currentParts.getOrElse(i) { 0 }
            if (s > c) return true
            if (s < c) return false
        }
        return false
    }

    /**
     * A getter, so it reads the current token from the data store on each access rather than
     * caching it.
     */
    val authToken: String? get() = preferencesDataStore.accessToken

    suspend fun getUserId(): String? = preferencesDataStore.getUserId()
}
