package com.cyvivo.money.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.game.save.AIGameSaveManager
import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.domain.repository.AuthRepository
import com.cyvivo.money.domain.usecase.game.CreateAIGameUseCase
import com.cyvivo.money.domain.usecase.wallet.GetBalanceUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

/**
 * Home Screen ViewModel
 *
 * MVI Architecture:
 * - State: HomeState (immutable data class)
 * - Effect: HomeSideEffect (one-time events like navigation, errors)
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getBalanceUseCase: GetBalanceUseCase,
    private val createAIGameUseCase: CreateAIGameUseCase,
    private val authRepository: AuthRepository
) : ViewModel(), ContainerHost<HomeState, HomeSideEffect> {

    // AI Game Save Manager for local resume capability
    private val aiGameSaveManager = AIGameSaveManager(context)

    override val container = container<HomeState, HomeSideEffect>(HomeState()) {
        observeWallet()
        refreshWallet()
        loadReferralData()
        checkResumableAIGame()
    }

    // Convenience properties
    val uiState: StateFlow<HomeState>
        get() = container.stateFlow
    val events: Flow<HomeSideEffect>
        get() = container.sideEffectFlow

    /**
     * Load referral data from the auth repository
     */
    private fun loadReferralData() = intent {
        Timber.d("HomeViewModel: Loading referral data...")
        when (val result = authRepository.getReferralStats()) {
            is Result.Success -> {
                val stats = result.data
                Timber.d("HomeViewModel: Referral loaded - code=${stats.referralCode}, total=${stats.totalReferrals}")
                reduce {
                    state.copy(
                        referralCode = stats.referralCode ?: "",
                        totalReferrals = stats.totalReferrals
                    )
                }
            }
            is Result.Error -> {
                // On failure the referral fields keep their defaults; the error is only logged.
                Timber.e(result.exception, "HomeViewModel: Failed to load referral stats")
            }
            is Result.Loading -> { }
        }
    }

    /**
     * Observe wallet balance changes from Flow
     */
    private fun observeWallet() {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope. Each emitted wallet goes through an
            // intent so state changes only via reduce.
            getBalanceUseCase().collect { wallet ->
                intent {
                    reduce { state.copy(wallet = wallet) }
                }
            }
        }
    }

    /**
     * Refresh wallet balance, flagging the refresh in state while it runs
     */
    fun refreshWallet() = intent {
        // isLoading brackets only the refresh call.
        reduce { state.copy(isLoading = true) }
        getBalanceUseCase.refresh()
        reduce { state.copy(isLoading = false) }
    }

    /**
     * User selected a game mode card
     */
    fun selectMode(mode: GameMode) = intent {
        reduce { state.copy(selectedMode = mode) }
    }

    /**
     * Clear any saved AI game; resuming is not offered
     */
    private fun checkResumableAIGame() = intent {
        // The save is wiped on every start, so savedAIGame is always null and resuming is
        // never offered.
        aiGameSaveManager.clearSave()
        reduce { state.copy(savedAIGame = null) }
    }

    /**
     * Reset resumable game state (called when screen resumes)
     */
    fun refreshResumableGame() = intent {
        reduce { state.copy(savedAIGame = null) }
    }

    /**
     * User tapped AI card - start a fresh AI game
     */
    fun onAICardClick() = intent {
        // Clear any old save to ensure fresh start
        aiGameSaveManager.clearSave()
        // This launches createAIGame as its own intent, so its guard also blocks repeated taps on
        // the card.
        createAIGame()
    }

    /**
     * User confirmed they want to start new AI game
     */
    fun startNewAIGame() = intent {
        // Clear old save first
        aiGameSaveManager.clearSave()
        // Unlike onAICardClick, this also clears savedAIGame in state.
        reduce { state.copy(savedAIGame = null) }
        createAIGame()
    }

    /**
     * Create a new AI game
     */
    fun createAIGame() = intent {
        // Guard: prevent multiple simultaneous calls
        if (state.isCreatingAIGame) {
            return@intent
        }

        reduce { state.copy(isCreatingAIGame = true) }

        when (val result = createAIGameUseCase()) {
            is Result.Success -> {
                reduce {
                    state.copy(
                        isCreatingAIGame = false,
                        aiGameResult = result.data
                    )
                }
                // State is updated before the effect is posted, so aiGameResult is already set
                // when navigation runs.
                postSideEffect(HomeSideEffect.NavigateToAIGame(result.data))
            }
            is Result.Error -> {
                // A null exception message falls back to this generic text.
                val message = result.exception.message ?: "Failed to create AI game"
                // The flag is cleared on error too, otherwise later create calls would all return
                // at the guard.
                reduce { state.copy(isCreatingAIGame = false) }
                postSideEffect(HomeSideEffect.ShowError(message))
            }
            is Result.Loading -> { /* no-op */ }
        }
    }

}
