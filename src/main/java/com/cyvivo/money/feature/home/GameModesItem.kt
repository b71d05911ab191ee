/*
 * Renders the home list's game section as a semibold title above a grid of mode cards. The view
 * model, navigation callback and dialog flag are turned into click lambdas for the grid. The
 * AI-game creation flag and the saved AI game are taken from the home state. Reading uiState.value
 * during composition makes this item recompose whenever that state changes.
 */
package com.cyvivo.money.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.common.R

/** Game mode selection grid. */
internal class GameModesItem(
	private val onNavigateToCashGames: (String) -> Unit,
	private val viewModel: HomeViewModel,
	private val showReferDialog: MutableState<Boolean>,
	private val uiState: State<HomeState>
) {
	@Composable
	internal fun LazyItemScope.Content() {
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			Text(
				stringResource(R.string.game),
				modifier = Modifier.padding(bottom = 12.dp),
				color = MaterialTheme.colorScheme.onBackground,
				fontWeight = FontWeight.SemiBold,
				style = MaterialTheme.typography.titleMedium
			)
			// The two cash-game lambdas are remembered with the callback as key, so they are
			// rebuilt only when it changes. The refer action is remembered once. The AI click
			// lambda is created anew on every composition.
			GameModeGrid(
				OnAICardClick(viewModel),
				remember(onNavigateToCashGames) { TwoPlayerCashGameClick(onNavigateToCashGames) },
				remember(onNavigateToCashGames) { FourPlayerCashGameClick(onNavigateToCashGames) },
				remember { ShowReferDialogAction(showReferDialog) },
				uiState.value.isCreatingAIGame,
				uiState.value.savedAIGame
			)
		}
	}
}
