package com.cyvivo.money.feature.leaderboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.model.LeaderboardEntry
import com.cyvivo.money.core.model.LeaderboardPeriod
import com.cyvivo.money.core.ui.theme.yellow500

private val LeaderboardPeriod.label
    get() = when (this) {
        LeaderboardPeriod.WEEKLY -> "This Week"
        LeaderboardPeriod.MONTHLY -> "This Month"
        LeaderboardPeriod.ALL_TIME -> "All Time"
    }

/**
 * The period tabs, the user's rank, the podium and the ranked rows, and the tournaments the view
 * model loads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaderboardScreen(
    onBackClick: () -> Unit,
    viewModel: LeaderboardViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    val top3 = remember { derivedStateOf { uiState.value.entries.take(3) } }
    val onPeriodSelect = remember(viewModel) { LeaderboardScreenPeriodSelect(viewModel) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Leaderboard", fontWeight = FontWeight.Bold) },
                navigationIcon = { LeaderboardScreenNavIcon(onBackClick) },
                actions = { LeaderboardScreenRefreshButton(viewModel, uiState) },
            )
        },
    ) { padding ->
        val state = uiState.value
        Column(Modifier.fillMaxSize().padding(padding)) {
            TabRow(selectedTabIndex = state.selectedPeriod.ordinal) {
                LeaderboardPeriod.entries.forEach { period ->
                    Tab(selected = period == state.selectedPeriod, onClick = { onPeriodSelect(period) }, text = { Text(period.label) })
                }
            }
            when {
                state.isLoading && state.entries.isEmpty() && state.tournaments.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.error != null -> Column(
                    Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(state.error)
                    Button(onClick = remember(viewModel) { LeaderboardScreenRetryAction(viewModel) }) { Text("Retry") }
                }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    state.userRank?.let { item { LeaderboardContentUserRankItem(it) } }
                    if (state.entries.size > 3) item { LeaderboardContentTopThreeItem(top3) }
                    val rows = if (state.entries.size > 3) state.entries.drop(3) else state.entries
                    items(
                        count = rows.size,
                        key = LeaderboardItemsKey(LeaderboardContentKeyLambda(), rows),
                        contentType = LeaderboardItemsContentType(rows),
                    ) { index -> LeaderboardItemContent(rows, state.entries, state.userRank, index) }
                    if (state.entries.isEmpty()) item { Text("No rankings for ${state.selectedPeriod.label.lowercase()} yet") }
                    if (state.tournaments.isNotEmpty()) {
                        item { Text("Tournaments", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
                        items(count = state.tournaments.size) { index ->
                            val tournament = state.tournaments[index]
                            ListItem(
                                headlineContent = { Text(tournament.name) },
                                supportingContent = { Text("${tournament.participantCount} players · prize pool ${tournament.prizePool} DCP") },
                            )
                        }
                    }
                }
            }
        }
    }
}

/** The first three, second place left of first and third right of it. */
@Composable
internal fun TopThreePodium(entries: List<LeaderboardEntry>) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Bottom) {
        listOfNotNull(entries.getOrNull(1), entries.getOrNull(0), entries.getOrNull(2)).forEach { entry ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("#${entry.rank}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(entry.user.name)
                Text("${entry.score}", fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

@Composable
internal fun UserRankCard(entry: LeaderboardEntry) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Your rank #${entry.rank}", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text("${entry.score} points · ${entry.wins} wins")
        }
    }
}

/** A ranked row; the current user's row stands out. */
@Composable
internal fun LeaderboardEntryCard(entry: LeaderboardEntry, rank: Int, isCurrentUser: Boolean) {
    Card(
        Modifier.fillMaxWidth(),
        colors = if (isCurrentUser) CardDefaults.cardColors(containerColor = yellow500, contentColor = Color.Black) else CardDefaults.cardColors(),
    ) {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("#$rank", fontWeight = FontWeight.Bold)
            Text(entry.user.name, modifier = Modifier.weight(1f))
            Text("${entry.score}", fontWeight = FontWeight.SemiBold)
        }
    }
}
