package com.cyvivo.money.feature.wallet.subscription

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.network.api.SubscriptionStatusData
import com.cyvivo.money.core.ui.theme.gradientPurpleStart
import com.cyvivo.money.core.ui.theme.green500
import kotlinx.coroutines.launch

/**
 * The Plus paywall: the plan and its benefits, the user's status, Subscribe (opens Razorpay
 * Checkout for a subscription the server created) and, while active with auto-renew, Cancel
 * auto-renew. Checkout results come back through [RazorpayCheckoutBus] to the ViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionPaywallScreen(
    onBack: () -> Unit,
    onClose: () -> Unit,
    viewModel: SubscriptionViewModel = hiltViewModel(),
) {
    val state = viewModel.container.stateFlow.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    val activity = LocalContext.current as Activity
    LaunchedEffect(viewModel) {
        viewModel.container.sideEffectFlow.collect { effect ->
            when (effect) {
                is SubscriptionSideEffect.LaunchRazorpayCheckout -> RazorpayCheckoutLauncher.startSubscriptionCheckout(
                    activity, effect.keyId, effect.razorpaySubscriptionId, effect.amountPaise,
                    effect.userName, effect.userEmail, effect.userPhone,
                )
                is SubscriptionSideEffect.ShowError -> launch(block = ShowErrorSnackbarEffect(snackbar, effect))
                SubscriptionSideEffect.ActivationConfirmed -> launch(block = ActivatedSnackbarEffect(snackbar))
                SubscriptionSideEffect.CancellationConfirmed -> launch(block = AutoRenewDisabledSnackbarEffect(snackbar))
            }
        }
    }
    val current = state.value
    val plan = current.plans.firstOrNull()
    val isActive = current.status?.active == true

    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        topBar = {
            TopAppBar(
                title = { Text("CyviVo Plus") },
                actions = { CloseButtonContent(onClose)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = gradientPurpleStart, titleContentColor = Color.White),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (current.loading) CircularProgressIndicator()
            current.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            plan?.let { Text("₹${it.amountPaise / 100} / ${it.cycleDays} days", style = MaterialTheme.typography.headlineSmall) }
            Text(statusText(current.status), style = MaterialTheme.typography.titleMedium)
            Card(Modifier.fillMaxWidth()) { PlanBenefitsContent(plan)(this) }
            if (!isActive) {
                Button(onClick = SubscribeAction(viewModel), modifier = Modifier.fillMaxWidth()) { SubscribeButtonContent(state)(this) }
            } else if (current.status?.subscription?.autoRenew == true) {
                OutlinedButton(onClick = CancelSubscriptionAction(viewModel), modifier = Modifier.fillMaxWidth()) {
                    Text("Cancel auto-renew")
                }
            }
            TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { SubscriptionPaywallLabel(isActive) }
        }
    }
}

private fun statusText(status: SubscriptionStatusData?): String {
    val subscription = status?.subscription
    val until = subscription?.currentPeriodEnd?.take(10)
    return when {
        status?.active != true || subscription == null -> "Not subscribed"
        subscription.autoRenew -> "Active · renews on $until"
        else -> "Active · auto-renew off, benefits until $until"
    }
}

@Composable
fun Benefit(text: String) {
    Row(Modifier.padding(vertical = 4.dp)) {
        Icon(Icons.Default.Check, contentDescription = null, tint = green500)
        Spacer(Modifier.width(8.dp))
        Text(text)
    }
}
