/*
 * Runs the game history screen as an Orbit MVI container with no side effects, exposing its state
 * through uiState. When the container is created it reads the stored user id and loads the first
 * page of 20 games. loadMore then appends further pages by offset, and refreshHistory clears the
 * list and reloads past the cache. Each domain GameHistoryItem becomes a GameHistory UI model: the
 * current user's player entry is found by comparing against currentUserId, and the end time
 * becomes a relative label.
 */
package com.cyvivo.money.feature.history

import androidx.lifecycle.ViewModel
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.domain.repository.GameHistoryItem
import com.cyvivo.money.domain.usecase.history.GetGameHistoryUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val getGameHistoryUseCase: GetGameHistoryUseCase,
    private val preferencesDataStore: PreferencesDataStore
) : ContainerHost<HistoryState, Nothing>, ViewModel() {

    /**
     * currentUserId is set before loadHistory runs, because toUiModel compares each player's
     * userId against it.
     */
    override val container = container<HistoryState, Nothing>(HistoryState()) {
        // Get current user ID from preferences
        currentUserId = preferencesDataStore.getUserId()
        // Load the first page of history
        loadHistory()
    }

    val uiState: StateFlow<HistoryState>
        get() = container.stateFlow

    /**
     * While this is null, the non-null checks in toUiModel mark no player as the current user, and
     * dcpEarned falls back to 0.
     */
    private var currentUserId: String? = null

    fun loadHistory(forceRefresh: Boolean = false) = intent {
        Timber.d("=== HISTORY VIEWMODEL: Loading history (refresh=$forceRefresh) ===")
        // Setting isLoading also makes loadMore return early until this first page settles.
        reduce { state.copy(isLoading = true, error = null) }

        // The first page always starts at offset 0. forceRefresh is passed through as the use
        // case's refresh flag.
        val result = getGameHistoryUseCase(offset = 0, limit = 20, refresh = forceRefresh)

        when (result) {
            is Result.Success -> {
                val pagedResult = result.data
                Timber.d("=== HISTORY SUCCESS ===")
                Timber.d("Games received: ${pagedResult.games.size}")
                Timber.d("Total: ${pagedResult.total}, HasMore: ${pagedResult.hasMore}, Offset: ${pagedResult.offset}")
                pagedResult.games.forEachIndexed { index, game ->
                    Timber.d("Game[$index]: id=${game.id}, mode=${game.mode}, result=${game.result}, opponent=${game.opponentName}")
                }

                // This replaces the list instead of appending to it. currentOffset becomes the
                // number of games actually received, so 20 games means the next loadMore asks for
                // offset 20.
                reduce {
                    state.copy(
                        isLoading = false,
                        games = pagedResult.games.map { it.toUiModel() },
                        totalGames = pagedResult.total,
                        hasMore = pagedResult.hasMore,
                        currentOffset = pagedResult.games.size
                    )
                }
            }
            is Result.Error -> {
                Timber.e(result.exception, "=== HISTORY ERROR ===")
                Timber.e("Error message: ${result.message}")
                Timber.e("Exception: ${result.exception?.javaClass?.simpleName}: ${result.exception?.message}")
                // The games already shown are kept, and only the error text changes, with a fixed
                // fallback when the message is null.
                reduce {
                    state.copy(
                        isLoading = false,
                        error = result.message ?: "Failed to load history"
                    )
                }
            }
            is Result.Loading -> { /* Already in loading state */ }
        }
    }

    fun loadMore() = intent {
        // This guard stops overlapping page requests that would append the same page twice, and
        // stops paging once the server reports no more games.
        if (state.isLoading || state.isLoadingMore || !state.hasMore) return@intent

        reduce { state.copy(isLoadingMore = true) }

        // The offset is read after isLoadingMore is set, so a second call returns at the guard
        // instead of reusing this offset.
        val offset = state.currentOffset
        Timber.d("Loading more from offset: $offset")

        val result = getGameHistoryUseCase(
            offset = offset,
            limit = 20
        )

        when (result) {
            is Result.Success -> {
                val pagedResult = result.data
                Timber.d("Loaded more: ${pagedResult.games.size} games from offset $offset")

                // The offset advances by the count received, not by the limit: 20 games plus a
                // page of 15 gives 35.
                reduce {
                    state.copy(
                        isLoadingMore = false,
                        games = state.games + pagedResult.games.map { it.toUiModel() },
                        hasMore = pagedResult.hasMore,
                        currentOffset = state.currentOffset + pagedResult.games.size
                    )
                }
            }
            is Result.Error -> {
                Timber.e(result.exception, "Failed to load more: ${result.message}")
                // hasMore and currentOffset stay unchanged on failure, so a later loadMore call
                // retries the same offset.
                reduce { state.copy(isLoadingMore = false) }
            }
            is Result.Loading -> { /* Already in loading state */ }
        }
    }

    fun refreshHistory() = intent {
        Timber.d("=== HISTORY VIEWMODEL: Refreshing history (bypassing cache) ===")
        // The list is emptied first so stale games vanish at once. The loadHistory call then sets
        // isLoading again and fetches page 0 with refresh enabled.
        reduce { state.copy(isLoading = true, games = emptyList(), currentOffset = 0) }
        loadHistory(forceRefresh = true)
    }

    private fun GameHistoryItem.toUiModel(): GameHistory {
        // Any mode string other than the three known ones is shown as a two-player game.
        val gameMode = when (mode) {
            "ai" -> GameMode.AI
            "2p" -> GameMode.TWO_PLAYER
            "4p" -> GameMode.FOUR_PLAYER
            else -> GameMode.TWO_PLAYER
        }

        // Build players list
        val gamePlayers = players.map { player ->
            HistoryPlayer(
                displayName = player.displayName,
                avatar = player.avatar,
                placement = player.placement,
                dcpEarned = player.dcpEarned,
                isCurrentUser = player.userId != null && player.userId == currentUserId
            )
        }

        // Placement of the game and the current user's earnings
        val myPlacement = placement
        // This is the current user's own earnings from the players list. It is 0 when no player
        // matches or no user id is known.
        val myPrize = players.find { it.userId != null && it.userId == currentUserId }?.dcpEarned ?: 0

        return GameHistory(
            id = id,
            opponentName = opponentName ?: if (gameMode == GameMode.AI) "CyviVo Bot" else "Unknown",
            opponentAvatar = opponentAvatar,
            players = gamePlayers,
            mode = gameMode,
            entryFee = entryFee,
            result = when (result.lowercase()) {
                "win", "won" -> GameResult.WIN
                "loss", "lost" -> GameResult.LOSS
                else -> GameResult.DRAW
            },
            winningAmount = prizeWon,
            placement = myPlacement,
            dcpEarned = myPrize,
            timeAgo = formatTimeAgo(endedAt)
        )
    }

    /**
     * This tries millisecond precision first, then whole seconds. The quoted Z is matched
     * literally, so the UTC zone is set explicitly. Strings with a numeric offset match neither
     * format and give null.
     */
    private fun parseIsoDate(isoDate: String): Date? {
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )

        for (format in formats) {
            try {
                val sdf = SimpleDateFormat(format, Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.parse(isoDate)
            } catch (_: Exception) {
                // Try next format
            }
        }
        return null
    }

    /**
     * Integer division truncates at each step. For example, 90 minutes gives diffHours 1 and "1h
     * ago", and 20 days gives 20/7 = 2 and "2w ago". A timestamp in the future gives a negative
     * difference, which falls into "Just now".
     */
    private fun formatTimeAgo(isoDate: String?): String {
        if (isoDate.isNullOrBlank()) return "Recently"
        val date = parseIsoDate(isoDate) ?: run {
            Timber.w("Failed to parse date: $isoDate")
            return "Recently"
        }
        val now = Date()
        val diffMs = now.time - date.time
        val diffMins = diffMs / 60000
        val diffHours = diffMins / 60
        val diffDays = diffHours / 24

        return when {
            diffMins < 1 -> "Just now"
            diffMins < 60 -> "${diffMins}m ago"
            diffHours < 24 -> "${diffHours}h ago"
            diffDays < 7 -> "${diffDays}d ago"
            diffDays < 30 -> "${diffDays / 7}w ago"
            else -> {
                // Games from 30 or more days ago show an absolute date, formatted in the device's
                // default time zone.
                val df = SimpleDateFormat("dd MMM yyyy", Locale.US)
                df.format(date)
            }
        }
    }
}
