/*
 * Holds wallet screen state in an Orbit container, exposed as uiState and events. A long-lived
 * collection of the balance use case writes each emitted wallet into state. refreshWallet and
 * loadTransactions run one-shot requests, each raising its own loading flag and then writing the
 * result. Failures are logged, and only the flag is reset.
 */
package com.cyvivo.money.feature.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.domain.repository.WalletRepository
import com.cyvivo.money.domain.usecase.wallet.GetBalanceUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val getBalanceUseCase: GetBalanceUseCase,
    private val walletRepository: WalletRepository
) : ViewModel(), ContainerHost<WalletState, WalletSideEffect> {

    // Starts observing and refreshing the wallet once the container is first created
    override val container: Container<WalletState, WalletSideEffect> = container(WalletState()) {
        // Observation starts before the first refresh, and both write wallet, so the later reduce
        // decides what is shown.
        observeWallet()
        refreshWallet()
    }

    val uiState: StateFlow<WalletState>
        get() = container.stateFlow

    val events: Flow<WalletSideEffect>
        get() = container.sideEffectFlow

    private fun observeWallet() {
        // Runs in viewModelScope until the ViewModel is cleared; each emission goes through its
        // own intent so its reduce is ordered with the other intents.
        viewModelScope.launch {
            getBalanceUseCase().collect { wallet ->
                intent { reduce { state.copy(wallet = wallet) } }
            }
        }
    }

    /**
     * Returns the intent's Job so callers can wait for or cancel it. isLoading is cleared on
     * Success or Error, but a Loading result leaves it true.
     */
    fun refreshWallet(): Job = intent {
        reduce { state.copy(isLoading = true) }
        when (val result = getBalanceUseCase.refresh()) {
            is Result.Success -> {
                Timber.d("Wallet refreshed: coins=${result.data.coinsBalance} pts=${result.data.rewardPoints}")
                reduce { state.copy(wallet = result.data, isLoading = false) }
            }
            is Result.Error -> {
                Timber.e(result.exception, "Failed to refresh wallet")
                reduce { state.copy(isLoading = false) }
            }
            is Result.Loading -> {}
        }
    }

    /**
     * On Error the previous transaction list is kept and only isLoadingTransactions is reset.
     */
    fun loadTransactions(): Job = intent {
        reduce { state.copy(isLoadingTransactions = true) }
        when (val result = walletRepository.getTransactions()) {
            is Result.Success -> {
                reduce {
                    state.copy(
                        transactions = result.data,
                        isLoadingTransactions = false
                    )
                }
            }
            is Result.Error -> {
                Timber.e(result.exception, "Failed to load transactions")
                reduce { state.copy(isLoadingTransactions = false) }
            }
            is Result.Loading -> {}
        }
    }
}
