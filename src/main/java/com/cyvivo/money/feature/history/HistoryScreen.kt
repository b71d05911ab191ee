/*
 * Shows the finished-game list from HistoryViewModel's state, choosing one of four lazy-list
 * bodies. These are placeholders during a first load, an error with Retry when the first load
 * failed, an empty-state message, or the games with a load-more footer. The pull-to-refresh
 * indicator is tied to isLoading and calls refreshHistory. The footer's button calls loadMore.
 */
package com.cyvivo.money.feature.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.R

/**
 * The History tab: the user's finished games, newest first, a page at a time ("Load more" asks
 * for the next), and pull-to-refresh to load them again from the start.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(viewModel: HistoryViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()

    Column(Modifier.fillMaxSize()) {
        Text(
            stringResource(R.string.game_history),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(16.dp),
        )
        // The indicator follows every load, including the first one, when the placeholders show as
        // well.
        PullToRefreshBox(
            isRefreshing = state.isLoading,
            onRefresh = viewModel::refreshHistory,
            modifier = Modifier.weight(1f),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val games = state.games
                when {
                    // The order of checks matters. Once any games are present, a reload or a
                    // failed load still shows the list, and the error text is not shown.
                    state.isLoading && games.isEmpty() -> HistoryPlaceholderItems(this)
                    // Retry here calls loadHistory, whereas pulling down calls refreshHistory.
                    state.error != null && games.isEmpty() -> item {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(stringResource(R.string.failed_to_load_history))
                            Button(onClick = { viewModel.loadHistory() }) { Text("Retry") }
                        }
                    }
                    // Reached only when not loading, no error is set, and the list is empty.
                    games.isEmpty() -> item {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(stringResource(R.string.no_history), fontWeight = FontWeight.SemiBold)
                            Text(stringResource(R.string.start_playing_to_see_history))
                        }
                    }
                    else -> {
                        // Keys come from GameHistoryId applied to the list, and LazyColumn
                        // requires them to be unique: a duplicate key throws. NullContentType
                        // returns null for every row, so all rows share one content type for
                        // reuse.
                        items(
                            count = games.size,
                            key = ItemKeyAt(GameHistoryId, games),
                            contentType = ItemContentTypeAt(NullContentType, games),
                        ) { GameHistoryItems(games)(this, it) }
                        // The footer exists only while hasMore is true. While isLoadingMore is
                        // true, a spinner replaces the button, so the button cannot request the
                        // same page twice.
                        if (state.hasMore) item {
                            if (state.isLoadingMore) CircularProgressIndicator()
                            else TextButton(onClick = viewModel::loadMore, modifier = Modifier.fillMaxWidth()) {
                                Text("Load more")
                            }
                        }
                    }
                }
            }
        }
    }
}
