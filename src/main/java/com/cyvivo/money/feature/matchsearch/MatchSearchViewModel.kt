/*
 * Runs the matchmaking search screen. On creation it loads the user's name and avatar, checks that
 * the wallet covers the entry fee, joins the queue and then polls match status with backoff. At
 * the same time a WebSocket waits for a match_found push, which triggers an immediate poll. A
 * successful poll leads to handleMatchFound, which fills the VS state, waits for the animation and
 * posts a navigation side effect carrying a players JSON. The polling loop and the push handler
 * share pollingJob, so starting one cancels the other, and uiState.isSearching gates every loop.
 */
package com.cyvivo.money.feature.matchsearch

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.core.network.TokenProvider
import com.cyvivo.money.domain.repository.GameRepository
import com.cyvivo.money.domain.repository.MatchPollResult
import com.cyvivo.money.domain.repository.WalletRepository
import com.cyvivo.money.domain.usecase.game.JoinQuickMatchUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class MatchSearchViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gameRepository: GameRepository,
    private val joinQuickMatchUseCase: JoinQuickMatchUseCase,
    private val walletRepository: WalletRepository,
    private val preferencesDataStore: PreferencesDataStore,
    private val tokenProvider: TokenProvider,
    @ApplicationContext private val context: Context,
) : ViewModel(), ContainerHost<MatchSearchState, MatchSearchSideEffect> {

    /**
     * Navigation arguments arrive as Float and are widened to Double. When absent, the fee
     * defaults to 10.0, the mode to "2P" and the platform fee to 20 percent.
     */
    private val entryFee: Double = savedStateHandle.get<Float>("entryFee")?.toDouble() ?: 10.0
    private val mode: String = savedStateHandle.get<String>("mode") ?: "2P"
    private val platformFeePercent: Double = savedStateHandle.get<Float>("platformFeePercent")?.toDouble() ?: 20.0
    /**
     * If the fee matches no tier, the first tier with a positive fee is used. The first call
     * throws if no tier has a positive fee.
     */
    private val tierInfo = TierInfo.forFee(entryFee) ?: TierInfo.TIERS.first { it.fee > 0.0 }

    /**
     * Every mode check compares against this upper-cased value, so "2p" counts as two-player and
     * any other value is treated as four-player.
     */
    private val normalizedMode = mode.uppercase()

    /**
     * Filled by the loadUserInfo intent and used to leave the current user out of the opponent
     * list. That intent runs asynchronously, so this can still be null when a match is handled.
     */
    private var currentUserId: String? = null

    /** WebSocket client for receiving match_found push (OkHttp — not Socket.IO) */
    private val wsClient = okhttp3.OkHttpClient.Builder()
        .connectTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(0, java.util.concurrent.TimeUnit.MILLISECONDS)
        .pingInterval(25, java.util.concurrent.TimeUnit.SECONDS)
        .build()
    /**
     * Kept only so cancelSearch and onCleared can close it. The client's zero read timeout means
     * no read timeout in OkHttp, so a quiet socket stays open waiting for the push, and pings go
     * out every 25 seconds.
     */
    private var matchWebSocket: okhttp3.WebSocket? = null

    /**
     * Prize example: entryFee 10 in 2P gives a pool of 20, less 20 percent, so prizeAmount is 16.
     * In 4P the pool is 40 and the prize 32.
     */
    override val container = container<MatchSearchState, MatchSearchSideEffect>(
        MatchSearchState(
            entryFee = entryFee,
            mode = normalizedMode,
            // Show player's actual winnings: prize pool minus the platform fee
            prizeAmount = (entryFee * (if (normalizedMode == "2P") 2 else 4)).let { pool ->
                pool - (platformFeePercent / 100.0 * pool)
            },
            tierName = tierInfo.name,
            playersRequired = if (normalizedMode == "2P") 2 else 4,
        )
    )

    val uiState: StateFlow<MatchSearchState> get() = container.stateFlow

    /**
     * Holds either the polling loop or the push-triggered fetch, never both. Each launcher cancels
     * the previous job before storing its own.
     */
    private var pollingJob: Job? = null

    private val gameMode: GameMode get() = if (normalizedMode == "2P") GameMode.TWO_PLAYER else GameMode.FOUR_PLAYER

    /**
     * loadUserInfo and startSearch launch intents without waiting for them, so the socket connects
     * while the wallet check and the queue join are still running.
     */
    init {
        loadUserInfo()
        startSearch()
        connectMatchWebSocket()
    }

    /**
     * Connect to the game server WebSocket for push-based match_found notifications.
     * No socket.io — plain WebSocket with ?token= query param for auth.
     * On match_found, the match status is fetched over REST to get the player list.
     */
    private fun connectMatchWebSocket() {
        // Without an access token no socket is opened, and only polling can find the match.
        val token = tokenProvider.getAccessToken() ?: return
        // The "ws" path is appended directly to the server_url string with no separator added.
        val url = "${context.getString(com.cyvivo.money.R.string.server_url)}ws?token=$token"
        val request = okhttp3.Request.Builder().url(url).build()

        // OkHttp calls this listener on its own thread. The launch below moves the match handling
        // into viewModelScope.
        matchWebSocket = wsClient.newWebSocket(request, object : okhttp3.WebSocketListener() {
            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                try {
                    // Server sends: { event: "match_found", data: { roomId: "..." } }
                    val root = org.json.JSONObject(text)
                    // Messages with another event, no data object or an empty roomId are ignored.
                    // Text that is not JSON throws into the catch and is only logged.
                    val event = root.optString("event", "")
                    if (event == "match_found") {
                        val data = root.optJSONObject("data") ?: return
                        val roomId = data.optString("roomId", "")
                        if (roomId.isNotEmpty()) {
                            Timber.d("WebSocket push: match_found! roomId=%s", roomId)
                            // Stops the polling loop so that only this fetch queries status from
                            // now on.
                            pollingJob?.cancel()
                            pollingJob = viewModelScope.launch {
                                fetchMatchAndNavigate(roomId)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.w(e, "WebSocket message parse error")
                }
            }

            // No reconnect is attempted, so after a failure only polling can detect the match.
            override fun onFailure(
                webSocket: okhttp3.WebSocket,
                t: Throwable,
                response: okhttp3.Response?,
            ) {
                // Not fatal — polling continues as fallback.
                Timber.w("Match WebSocket failed (polling still active): %s", t.message)
            }
        })
    }

    /** Polls the match status after a WebSocket push; retries every 500ms while the poll fails. */
    private suspend fun fetchMatchAndNavigate(roomId: String) {
        // Match details come from this poll, not from the push payload. A successful poll that is
        // not yet matched hands back to regular polling.
        val pollResult = gameRepository.pollMatchStatus(entryFee, gameMode)
        // The roomId parameter is only handed on to retries; the room actually joined comes from
        // the poll result.
        when (pollResult) {
            is Result.Success -> {
                val matchResult = pollResult.data
                if (matchResult.matched && matchResult.roomId != null) {
                    handleMatchFound(matchResult)
                } else {
                    // This coroutine is itself pollingJob. startPolling cancels it, but this call
                    // does not suspend, so the function just returns and the new loop takes over.
                    startPolling()
                }
            }
            is Result.Error -> {
                // Retries every 500ms with no limit, until a poll succeeds, the search ends or
                // this job is cancelled.
                if (!uiState.value.isSearching) return
                Timber.w("Post-WS poll failed, retrying in 500ms")
                // delay is cancellable, so cancelSearch, onCleared or a newer push stops the
                // retries here.
                delay(500)
                fetchMatchAndNavigate(roomId)
            }
            is Result.Loading -> {}
        }
    }

    /**
     * Each preference flow is read once with first, so later profile changes are not picked up. A
     * missing name shows as "You".
     */
    private fun loadUserInfo() = intent {
        currentUserId = preferencesDataStore.userId.first()
        val userName = preferencesDataStore.userName.first() ?: "You"
        val userAvatar = preferencesDataStore.userAvatar.first()
        reduce { state.copy(userName = userName, userAvatar = userAvatar) }
    }

    /**
     * With a zero or negative fee the wallet check is skipped. A Loading wallet result also falls
     * through to joining the queue.
     */
    private fun startSearch() = intent {
        Timber.d("Starting match search: entryFee=$entryFee, mode=$normalizedMode")

        // Check wallet balance before joining queue
        if (entryFee > 0) {
            val walletResult = walletRepository.getWallet()
            if (walletResult is Result.Success) {
                val wallet = walletResult.data
                // Example: 6 coins plus 5 bonus is 11, enough for a fee of 10, while 4 plus 5 is
                // 9, which fails.
                val balance = wallet.coinsBalance + wallet.bonusCoinsBalance
                // Bonus coins count toward the balance.
                if (balance.toDouble() < entryFee) {
                    // toInt truncates, so a fee of 10.5 appears as 10 in the message.
                    val errorMsg = "Insufficient coins. You need ${entryFee.toInt()} but have $balance"
                    Timber.e("Coin check failed: $errorMsg")
                    reduce { state.copy(isSearching = false) }
                    postSideEffect(MatchSearchSideEffect.ShowError(errorMsg))
                    return@intent
                }
            } else if (walletResult is Result.Error) {
                reduce { state.copy(isSearching = false) }
                postSideEffect(MatchSearchSideEffect.ShowError("Failed to check wallet balance"))
                return@intent
            }
        }

        // Join matchmaking queue
        val result = gameRepository.joinQueue(entryFee, gameMode)

        // A Loading result does nothing here, so no polling starts.
        when (result) {
            is Result.Success -> {
                Timber.d("Joined matchmaking queue successfully")
                // The WebSocket is connected in init; polling runs as a fallback.
                startPolling()
            }
            is Result.Error -> {
                val errorMsg = result.message ?: "Failed to join matchmaking"
                Timber.e("Failed to join queue: $errorMsg")
                reduce { state.copy(isSearching = false) }
                postSideEffect(MatchSearchSideEffect.ShowError(errorMsg))
            }
            is Result.Loading -> {}
        }
    }

    /**
     * The first status request happens only after the first delay, 1.5 seconds after joining.
     */
    private fun startPolling() {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // Poll every 1.5s for responsive matchmaking
            val baseDelayMs = 1500L
            val maxDelayMs = 15_000L
            var delayMs = baseDelayMs
            // Stops once isSearching turns false or the job is cancelled, for example by a push or
            // by cancelSearch.
            while (isActive && uiState.value.isSearching) {
                delay(delayMs)
                val pollResult = gameRepository.pollMatchStatus(entryFee, gameMode)
                when (pollResult) {
                    is Result.Success -> {
                        // Reset backoff on success
                        delayMs = baseDelayMs
                        val matchResult = pollResult.data
                        Timber.d("Match poll: matched=${matchResult.matched}, roomId=${matchResult.roomId}")
                        if (matchResult.matched && matchResult.roomId != null) {
                            // handleMatchFound runs inside this job, so cancelling pollingJob
                            // during the VS wait also stops the navigation.
                            handleMatchFound(matchResult)
                            return@launch
                        }
                    }
                    is Result.Error -> {
                        Timber.e("Failed to poll match status: ${pollResult.message}")
                        // Exponential backoff: double delay, cap at 15s
                        delayMs = (delayMs * 2).coerceAtMost(maxDelayMs)
                        Timber.d("Poll backoff: next delay=${delayMs}ms")
                    }
                    is Result.Loading -> {}
                }
            }
        }
    }

    /**
     * Handle a found match — show VS screen, then navigate to game.
     * The players JSON passed to the game screen contains all participants.
     */
    private suspend fun handleMatchFound(matchResult: MatchPollResult) {
        // Callers have already checked roomId, so this return only guards against a null value.
        val roomId = matchResult.roomId ?: return
        // A missing player list gives no opponents, playersFound of 1 and an empty players JSON.
        val players = matchResult.players ?: emptyList()

        // All non-current-user players
        val allOpponents = players
            .filter { it.userId != currentUserId }
            .map { OpponentInfo(name = it.displayName ?: "Opponent", avatar = it.avatar) }

        Timber.d("Match found! Room: $roomId, opponents: ${allOpponents.size}")

        // Step 1: Show VS screen immediately with first opponent for display
        intent {
            // playersFound is the opponents plus the current user.
            reduce {
                // The intent is launched rather than awaited, so this update and the delay below
                // run side by side. Example: a 4P match with three opponents sets playersFound to
                // 4.
                state.copy(
                    matchFound = true,
                    opponent = allOpponents.firstOrNull() ?: OpponentInfo("Opponent", null),
                    opponents = allOpponents,
                    roomId = roomId,
                    playersFound = allOpponents.size + 1,
                )
            }
        }

        // Step 2: Build complete playersJson for the game screen (all participants)
        val playersJsonArray = org.json.JSONArray().apply {
            // playerIndex follows the server's list order. Every player starts with four pawns at
            // 0 and isAI false, and a missing name becomes "Player 1", "Player 2" and so on by
            // position.
            players.forEachIndexed { index, player ->
                put(org.json.JSONObject().apply {
                    put("userId", player.userId)
                    put("displayName", player.displayName ?: "Player ${index + 1}")
                    put("avatar", player.avatar ?: "")
                    put("playerIndex", index)
                    put("isAI", false)
                    put("pawns", org.json.JSONArray(listOf(0, 0, 0, 0)))
                })
            }
        }
        val playersJson = playersJsonArray.toString()

        // Step 3: Wait for VS animation
        delay(2500)

        // Step 4: Navigate to game screen
        intent {
            // Clearing isSearching before navigating ends any loop still checking it.
            reduce { state.copy(isSearching = false) }
            // The positional third argument is the total player count, current user included.
            postSideEffect(MatchSearchSideEffect.NavigateToGame(
                roomId = roomId,
                playersJson = playersJson,
                players.size,
                currentTurn = 0,
            ))
        }
    }

    /**
     * The job and socket are stopped before the server call, so no later poll or push can start
     * handleMatchFound.
     */
    fun cancelSearch() = intent {
        pollingJob?.cancel()
        matchWebSocket?.cancel()
        matchWebSocket = null
        gameRepository.cancelMatch()
        reduce { state.copy(isSearching = false) }
        postSideEffect(MatchSearchSideEffect.SearchCancelled)
    }

    /**
     * Only local work is stopped here. Unlike cancelSearch, it does not call
     * gameRepository.cancelMatch or post a side effect.
     */
    override fun onCleared() {
        pollingJob?.cancel()
        matchWebSocket?.cancel()
        matchWebSocket = null
        super.onCleared()
    }
}
