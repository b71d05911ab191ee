package com.cyvivo.money.feature.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.common.R
import com.cyvivo.money.core.network.api.SpinHistoryItemDto
import com.cyvivo.money.core.ui.theme.yellow500

/** The spin-wheel prizes the user has won, newest first, each redeemable until claimed. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RewardsScreen(
    onNavigateBack: () -> Unit,
    viewModel: RewardsViewModel = hiltViewModel(),
) {
    val uiState = viewModel.container.stateFlow.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    LaunchedEffect(Unit) {
        viewModel.container.sideEffectFlow.collect { sideEffect ->
            when (sideEffect) {
                is RewardsSideEffect.ShowError -> snackbarHostState.showSnackbar(sideEffect.message)
                is RewardsSideEffect.ClaimSuccess -> snackbarHostState.showSnackbar(sideEffect.message)
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.my_rewards)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        val items = uiState.value.history
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            when {
                uiState.value.isLoading && items.isEmpty() -> CircularProgressIndicator()
                items.isEmpty() -> Text(stringResource(R.string.no_rewards_yet))
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    @Suppress("UNCHECKED_CAST")
                    items(
                        count = items.size,
                        key = ItemKeyLookup(RewardKeySelector as (Any?) -> Any?, items) as (Int) -> Any,
                        contentType = ItemContentTypeLookup(NullContentType, items),
                    ) { index -> RewardItemContent(items, uiState, viewModel)(this, index) }
                }
            }
        }
    }
}

/** One won prize: what it is, when it was won, and a redeem button until it is claimed. */
@Composable
fun RewardCard(item: SpinHistoryItemDto, isClaiming: Boolean, onClaim: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(item.prize?.name?.takeIf { it.isNotEmpty() } ?: "${item.prizeValue}")
                Text(item.wonAt, style = MaterialTheme.typography.bodySmall)
            }
            if (item.claimed) {
                Text(stringResource(R.string.claimed))
            } else {
                Button(
                    onClick = onClaim,
                    enabled = !isClaiming,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = yellow500,
                    ),
                ) { RewardCardButtonContent(isClaiming)(this) }
            }
        }
    }
}
