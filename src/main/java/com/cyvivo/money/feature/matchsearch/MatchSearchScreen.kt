package com.cyvivo.money.feature.matchsearch

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.common.R

internal val GoldPrimary = Color(0xFFFFD700)
internal val PurpleAccent = Color(0xFF9333EA)

/**
 * Match search: the tier, its entry fee and prize, and the players found so far while queued; the
 * VS screen once matched, after which [onMatchFound] gets the room id, the players JSON, their
 * count and the current turn. Cancel leaves the queue; a refusal (too few coins, a failed join)
 * is shown instead of the search.
 */
@Composable
fun MatchSearchScreen(
    onMatchFound: (roomId: String, playersJson: String, playerCount: Int, currentTurn: Int) -> Unit,
    onCancel: () -> Unit,
    viewModel: MatchSearchViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    val error = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(viewModel) {
        viewModel.container.sideEffectFlow.collect { effect ->
            when (effect) {
                is MatchSearchSideEffect.NavigateToGame -> onMatchFound(effect.roomId, effect.playersJson, effect.playerCount, effect.currentTurn)
                MatchSearchSideEffect.SearchCancelled -> onCancel()
                is MatchSearchSideEffect.ShowError -> error.value = effect.message
            }
        }
    }

    Column(
        Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        Text(state.tierName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = GoldPrimary)
        Text("${state.mode} · Entry ${state.entryFee.toInt()} · Prize ${state.prizeAmount.toInt()}")
        val message = error.value
        when {
            message != null -> {
                Text(message, color = MaterialTheme.colorScheme.error)
                Button(onClick = onCancel) { Text(stringResource(R.string.go_back)) }
            }
            state.matchFound -> {
                Text(stringResource(R.string.match_found), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(state.userName, fontWeight = FontWeight.Bold)
                    Text("VS", color = PurpleAccent, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
                    Text(state.opponents.joinToString { it.name }.ifEmpty { state.opponent?.name ?: "" }, fontWeight = FontWeight.Bold)
                }
            }
            else -> {
                Box(contentAlignment = Alignment.Center) {
                    Canvas(Modifier.size(120.dp), onDraw = TwoPlayerRingDraw)
                    CircularProgressIndicator(color = GoldPrimary)
                }
                Text(stringResource(R.string.finding_opponent))
                Text("${state.playersFound}/${state.playersRequired} ${stringResource(R.string.players)}")
                OutlinedButton(onClick = { viewModel.cancelSearch() }, enabled = state.isSearching) { Text(stringResource(R.string.cancel)) }
            }
        }
    }
}
