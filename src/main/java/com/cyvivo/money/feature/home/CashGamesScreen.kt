/*
 * Lists the entry-fee tiers for cash games, with a 2P and a 4P tab. Tab, fees, durations and tiers
 * live in remembered state that starts with defaults: GameFees(), 5 and 8 minutes, and tiers built
 * from EntryFeeTiers.TIERS. A one-time effect runs fetchGameConfig on the IO dispatcher, handing
 * it the state holders, so the fetched values overwrite the defaults and the screen recomposes.
 * Each row goes to TierItem with the shared holders, the balance, the player count for the current
 * tab and the snackbar host.
 */
package com.cyvivo.money.feature.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.common.R
import com.cyvivo.money.core.model.EntryFeeTiers
import com.cyvivo.money.core.ui.theme.CyviVoColors
import com.cyvivo.money.feature.matchsearch.TierInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Cash games of one mode (the 2P and 4P tabs): the entry-fee tiers from the game config, each
 * with what its winner takes. A tier the coin balance can't cover is dimmed, and tapping it says
 * how many coins are missing; any other opens the match search.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CashGamesScreen(
    mode: String,
    coinsBalance: Int?,
    onNavigateToMatchSearch: (Double, String, Double) -> Unit,
    onPopBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // "4p" in any case opens on the second tab, and anything else opens on the first. The choice
    // is held with remember, not saved state.
    val selectedTab = remember { mutableIntStateOf(if (mode.equals("4p", ignoreCase = true)) 1 else 0) }
    // These defaults show until fetchGameConfig writes fetched values into the holders.
    val gameFees = remember { mutableStateOf(GameFees()) }
    val gameDuration2p = remember { mutableIntStateOf(5) }
    val gameDuration4p = remember { mutableIntStateOf(8) }
    // The toInt conversion drops any fraction in the configured tier fees.
    val tiers = remember { mutableStateOf(buildTiers(EntryFeeTiers.TIERS.map { it.toInt() })) }
    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition. The holders are passed by reference,
        // so the fetch updates them in place.
        withContext(Dispatchers.IO) { fetchGameConfig(context, gameFees, gameDuration2p, gameDuration4p, tiers) }
    }
    val is4Player = selectedTab.intValue == 1

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(stringResource(R.string.play_cash_games)) }, navigationIcon = { NavigateBackButton(onPopBack) })
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            TabRow(selectedTabIndex = selectedTab.intValue) {
                // Both tab handlers receive the same holder, so selecting a tab changes is4Player
                // and the duration and player count that follow from it.
                Tab(selected = !is4Player, onClick = SelectFirstTab(selectedTab), text = { Text(stringResource(R.string.two_players)) })
                Tab(selected = is4Player, onClick = SelectSecondTab(selectedTab), text = { Text(stringResource(R.string.four_players)) })
            }
            Text(
                "${if (is4Player) gameDuration4p.intValue else gameDuration2p.intValue} min game",
                Modifier.padding(start = 16.dp, top = 12.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The count reads tiers.value, so a new tier list from the fetch rebuilds the
                // rows. The balance is passed as a Double, or null when unknown.
                items(tiers.value.size) { index ->
                    TierItem(
                        index, is4Player, coinsBalance?.toDouble(), tiers, if (is4Player) 4 else 2, gameFees,
                        onNavigateToMatchSearch, scope, snackbarHostState,
                    )
                }
            }
        }
    }
}

/**
 * Draws one tier row: its name, its fee and the prize. An unaffordable tier is drawn at half
 * opacity.
 */
@Composable
internal fun TierCard(tier: TierData, prize: Int, enabled: Boolean, onClick: () -> Unit) {
    // A tier that can't be afforded stays clickable: its click says how many coins are missing.
    Card(Modifier.fillMaxWidth().alpha(if (enabled) 1f else 0.5f).clickable(onClick = onClick)) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(tier.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // A fee of 0 reads "Free".
                Text(if (tier.fee == 0) "Free" else "Entry ${tier.fee}", style = MaterialTheme.typography.bodyMedium)
            }
            Text("Win $prize", color = CyviVoColors.Primary, fontWeight = FontWeight.Bold)
        }
    }
}

/** What the winner takes: the pot of all entry fees less the platform fee (a percentage). */
internal fun calculatePrize(playerCount: Int, gameFees: MutableState<GameFees>, fee: Int): Int {
    // Worked in Double, so the fee times the player count cannot overflow Int. For example, fee
    // 100 with 4 players and 10% gives pool 400.0 and prize 360.
    val pool = fee * playerCount.toDouble()
    // toInt truncates, so 2 players at fee 25 with 7.5% give 50 − 3.75 = 46.25, which becomes 46.
    return (pool - gameFees.value.platformFeePercent / 100.0 * pool).toInt()
}

/** One tier a fee, named as the match search names it. */
internal fun buildTiers(fees: List<Int>): List<TierData> = fees.map { fee ->
    val info = TierInfo.forFee(fee.toDouble())
    // When TierInfo.forFee finds no tier, the name falls back to the fee in coins, such as "75
    // Coins", and the icon to "tier_starter".
    TierData(fee, info?.name ?: "$fee Coins", info?.iconRes ?: "tier_starter")
}
