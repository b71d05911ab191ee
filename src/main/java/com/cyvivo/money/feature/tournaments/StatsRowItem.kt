/*
 * Draws the tournament's stats row as a single lazy list item, using the detail object given at
 * construction.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyvivo.money.core.model.TournamentDetail

internal class StatsRowItem(private val tournament: TournamentDetail) {
    @Composable
    fun LazyItemScope.Content() {
        StatsRow(tournament = tournament)
    }
}
