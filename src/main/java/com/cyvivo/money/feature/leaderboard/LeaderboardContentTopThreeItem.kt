package com.cyvivo.money.feature.leaderboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.model.LeaderboardEntry

// The state is read here so the podium recomposes when the top three change.
@Composable
internal fun LazyItemScope.LeaderboardContentTopThreeItem(
    top3: State<List<LeaderboardEntry>>
) {
    // The podium gets a fixed 16dp gap below it, twice the 8dp used under the user rank card.
    TopThreePodium(
        entries = top3.value
    )
    Spacer(modifier = Modifier.height(16.dp))
}
