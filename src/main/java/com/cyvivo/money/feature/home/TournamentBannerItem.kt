/*
 * Shows the tournament banner as one lazy list item and passes the navigation callback through
 * unchanged.
 */
package com.cyvivo.money.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Tournament promotional banner. */
internal class TournamentBannerItem(private val onNavigateToTournaments: () -> Unit) {
	@Composable
	internal fun LazyItemScope.Content() {
		TournamentBanner(onNavigateToTournaments)
	}
}
