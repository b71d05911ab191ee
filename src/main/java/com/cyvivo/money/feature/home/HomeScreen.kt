/*
 * Builds the home dashboard from HomeViewModel's state and handles its events. Events go to a
 * HomeSideEffectHandler built from the start and resume callbacks and the context. Two local flags
 * open the referral dialog and the spin-wheel sheet, which are drawn outside the Scaffold. The
 * banners and the mode grid are wrapper objects whose Content() is called inside each list item,
 * with callbacks and state handed to them at construction. shareReferralLink turns a referral code
 * into a share-sheet intent.
 */
package com.cyvivo.money.feature.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.common.R
import com.cyvivo.money.core.game.save.SavedGameInfo
import com.cyvivo.money.core.model.AIGameResult
import com.cyvivo.money.core.ui.theme.CyviVoColors

/**
 * Home dashboard: the coin and bonus balances (tap for the wallet), the welcome/update banner,
 * the tournament banner, the game modes (AI, 2P and 4P cash games, refer and earn) and the daily
 * spin wheel. Pulling down reloads the wallet.
 *
 * @param onNavigateToTournaments opens the tournaments (the tournament banner's action)
 * @param onStartGame launches a created AI game
 * @param onResumeAIGame resumes a saved AI game
 * @param onNavigateToCashGames opens the cash games of a mode ("2p" or "4p")
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onNavigateToTournaments: () -> Unit,
    onStartGame: (AIGameResult) -> Unit,
    onResumeAIGame: (SavedGameInfo) -> Unit,
    onNavigateToCashGames: (String) -> Unit,
    onNavigateToWallet: () -> Unit,
    updateAvailable: Boolean,
    onDownloadUpdate: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Kept as a State rather than delegated with by, so GameModesItem can take the holder itself
    // and read the current value when it draws.
    val uiState = viewModel.uiState.collectAsState()
    val showReferDialog = remember { mutableStateOf(false) }
    val showSpinWheel = remember { mutableStateOf(false) }

    // Restarts only when a different viewModel is supplied. The handler keeps the callbacks and
    // context from the composition that started it, so callbacks passed in later recompositions
    // are not used unless viewModel changes.
    LaunchedEffect(viewModel) {
        val handler = HomeSideEffectHandler(onStartGame, onResumeAIGame, context)
        viewModel.events.collect { handler.handle(it) }
    }

    // The label is read outside the semantics block because stringResource is composable and that
    // block is not.
    Scaffold(
        floatingActionButton = {
            val label = stringResource(R.string.daily_spin)
            FloatingActionButton(
                onClick = { showSpinWheel.value = true },
                modifier = Modifier.semantics { contentDescription = label },
            ) {
                // The FAB's icon is drawn by SpinWheelFabWheelCanvas on a 32 dp canvas.
                Canvas(Modifier.size(32.dp), onDraw = SpinWheelFabWheelCanvas)
            }
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = uiState.value.isLoading,
            onRefresh = { viewModel.refreshWallet() },
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.fillMaxSize(),
            ) {
                // Gets the whole state snapshot each recomposition, and tapping it opens the
                // wallet.
                item { BalanceCard(uiState.value, onNavigateToWallet) }
                item { with(WelcomeBannerItem(updateAvailable, onDownloadUpdate)) { Content() } }
                item { with(TournamentBannerItem(onNavigateToTournaments)) { Content() } }
                item { with(GameModesItem(onNavigateToCashGames, viewModel, showReferDialog, uiState)) { Content() } }
            }
        }
    }

    // Drawn outside the Scaffold. Each overlay shows while its flag is true, and dismissing it
    // sets the flag back to false.
    if (showReferDialog.value) {
        ReferDialog(uiState.value, context, DismissReferDialogAction { showReferDialog.value = false })
    }
    if (showSpinWheel.value) {
        SpinWheelBottomSheet(onDismiss = { showSpinWheel.value = false })
    }
}

/**
 * The whole card is clickable. A null wallet shows "-" for both balances.
 */
@Composable
private fun BalanceCard(state: HomeState, onNavigateToWallet: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onNavigateToWallet)) {
        Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceAround) {
            BalanceColumn(stringResource(R.string.main_balance), state.wallet?.coinsBalance)
            BalanceColumn(stringResource(R.string.bonus_balance), state.wallet?.bonusCoinsBalance)
        }
        Text(stringResource(R.string.total_referrals, state.totalReferrals), Modifier.padding(start = 16.dp, bottom = 12.dp), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun BalanceColumn(label: String, amount: Int?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = MaterialTheme.typography.labelMedium)
        Text(amount?.toString() ?: "-", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = CyviVoColors.Primary)
    }
}

/** The four game mode cards: play against the computer, 2P and 4P cash games, refer and earn. */
@Composable
internal fun GameModeGrid(
    onAI: () -> Unit,
    on2P: () -> Unit,
    on4P: () -> Unit,
    onRefer: () -> Unit,
    isCreatingAIGame: Boolean,
    savedAIGame: SavedGameInfo?,
) {
    // Two rows of two cards. weight(1f) gives each card half its row.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // While an AI game is being created, the AI card ignores taps and shows a spinner, so
            // a second create request cannot start.
            ModeCard(stringResource(R.string.play_with_ai), stringResource(R.string.practice_mode), !isCreatingAIGame, onAI, Modifier.weight(1f), isCreatingAIGame)
            ModeCard(stringResource(R.string.two_players), stringResource(R.string.play_cash_games), true, on2P, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            ModeCard(stringResource(R.string.four_players), stringResource(R.string.play_cash_games), true, on4P, Modifier.weight(1f))
            ModeCard(stringResource(R.string.refer_and_earn), stringResource(R.string.invite_friends), true, onRefer, Modifier.weight(1f))
        }
    }
}

@Composable
private fun ModeCard(title: String, subtitle: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier, busy: Boolean = false) {
    // The fixed 96 dp height keeps the card the same size whether it shows the subtitle or the
    // spinner. A disabled card is drawn unchanged but ignores taps.
    Card(modifier.height(96.dp).clickable(enabled = enabled, onClick = onClick)) {
        Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.Center) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // busy swaps the subtitle for a 16 dp spinner.
            if (busy) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp) else Text(subtitle, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
internal fun TournamentBanner(onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.tournaments), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.compete_win_prizes), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
internal fun WelcomeBanner(updateAvailable: Boolean, onUpdateClick: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.welcome_to_cyvivo), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // The update row with its button appears only when updateAvailable is true.
            if (updateAvailable) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.new_version_available), Modifier.weight(1f))
                    TextButton(onClick = onUpdateClick) { Text("Update") }
                }
            }
        }
    }
}

@Composable
private fun ReferDialog(state: HomeState, context: Context, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.refer_and_earn)) },
        text = {
            Column {
                Text(stringResource(R.string.your_referral_code))
                // Shows the code exactly as held in state. The Share button stays disabled while
                // the code is empty.
                Text(state.referralCode, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.total_referrals, state.totalReferrals))
            }
        },
        confirmButton = {
            TextButton(onClick = ShareReferralAction(state.referralCode, context), enabled = state.referralCode.isNotEmpty()) {
                Text(stringResource(R.string.share))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) } },
    )
}

/** Shares this referral code's sign-up link (`https://app.example/ref/CODE`, which MainActivity's referral filter takes) through the share sheet. */
internal fun String.shareReferralLink(context: Context) {
    // The code is appended as the link's last path segment without any URL encoding.
    val link = "https://app.example/ref/$this"
    // A plain-text ACTION_SEND whose text is share_invite_message, formatted with the code and
    // then the link.
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // this@shareReferralLink names the code, because inside apply the bare this is the Intent.
        putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_invite_message, this@shareReferralLink, link))
    }
    // createChooser always shows the system chooser titled with share_via, rather than opening a
    // default app.
    context.startActivity(Intent.createChooser(send, context.getString(R.string.share_via)))
}
