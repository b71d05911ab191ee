/*
 * Collects OtpViewModel's state and draws it, sending every input back to the view model, which
 * updates the state the screen reads. The view model's side effects become navigation callbacks or
 * snackbar messages. The host activity, when the context is one, is handed to the view model.
 * ReferralCodeSection reads the same state and view model to edit, apply, show and clear a
 * referral code, and is shown once either the local toggle or the state asks for it.
 */
package com.cyvivo.money.feature.auth

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.common.R as CommonR

/**
 * OTP entry for the phone the code was sent to: six digits submit on their own, resend is offered
 * once the countdown ends, and an optional referral code (typed, or prefilled from a deep link) is
 * validated against the server before sign-in.
 */
@Composable
fun OtpScreen(
    onAuthSuccess: () -> Unit,
    onOnboardSuccess: () -> Unit,
    onBack: () -> Unit,
    viewModel: OtpViewModel = hiltViewModel()
) {
    // Delegated with by, so each read of state below sees the latest value and recomposes when it
    // changes.
    val state by viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // as? gives null when the composition's context is not an Activity itself (for example a
    // wrapping context), and then setActivity is not called.
    val activity = LocalContext.current as? Activity
    // Local and not saveable, so it resets to collapsed when the activity is recreated;
    // state.referralSectionExpanded is the view model's own flag.
    var referralExpanded by remember { mutableStateOf(false) }

    // Keyed on activity, so a new Activity instance reaching this composition is handed to the
    // view model again.
    LaunchedEffect(activity) { activity?.let(viewModel::setActivity) }

    // Keyed on Unit, so collection runs once for as long as the screen is composed.
    LaunchedEffect(Unit) {
        // collect handles one side effect at a time and showSnackbar suspends until the snackbar
        // is dismissed, so side effects emitted meanwhile, navigation included, wait until then.
        viewModel.container.sideEffectFlow.collect { sideEffect ->
            when (sideEffect) {
                is OtpSideEffect.NavigateToHome -> onAuthSuccess()
                is OtpSideEffect.NavigateToOnboarding -> onOnboardSuccess()
                is OtpSideEffect.ShowError -> snackbarHostState.showSnackbar(sideEffect.message)
            }
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
                Text(
                    text = stringResource(CommonR.string.verify_otp),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
            }

            // maskedPhone is inserted into the otp_sent_to string resource as its format argument.
            Text(
                text = stringResource(CommonR.string.otp_sent_to, state.maskedPhone),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // A change longer than 6 characters is dropped whole rather than cut: pasting 7 digits
            // leaves the field as it was. NumberPassword only picks the keyboard; content is
            // passed to updateOtp unfiltered apart from that length check, and the field is
            // disabled while isLoading.
            OutlinedTextField(
                value = state.otp,
                onValueChange = { if (it.length <= 6) viewModel.updateOtp(it) },
                label = { Text(stringResource(CommonR.string.enter_otp)) },
                singleLine = true,
                enabled = !state.isLoading,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.fillMaxWidth()
            )

            if (state.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(AuthConstants.Sizes.PROGRESS_INDICATOR_SIZE))
            }

            // A countdown above 0 shows the seconds left, e.g. 42 formatted into
            // resend_in_seconds; 0 or below shows the resend button instead.
            if (state.resendCountdown > 0) {
                Text(
                    text = stringResource(CommonR.string.resend_in_seconds, state.resendCountdown),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            } else {
                // Also disabled while isLoading, so resendOtp can't be called while the state
                // reports loading.
                TextButton(onClick = viewModel::resendOtp, enabled = !state.isLoading) {
                    Text(stringResource(CommonR.string.resend_otp))
                }
            }

            // A code from a deep link opens the section by itself.
            if (referralExpanded || state.referralSectionExpanded) {
                ReferralCodeSection(state, viewModel)
            } else {
                // This button only ever sets the toggle to true; nothing on this screen collapses
                // the section once it is open.
                TextButton(onClick = { referralExpanded = true }) {
                    Text(stringResource(CommonR.string.have_referral_code))
                }
            }
        }
    }
}

/**
 * Apply is enabled only with a non-empty code and no validation running; below the field, the when
 * shows a spinner, a success row, an error line, or nothing when no result exists yet.
 */
@Composable
private fun ReferralCodeSection(state: OtpState, viewModel: OtpViewModel) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = state.referralCode,
                onValueChange = viewModel::updateReferralCode,
                label = { Text(stringResource(CommonR.string.enter_referral_placeholder)) },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            OutlinedButton(
                onClick = viewModel::validateReferralCode,
                enabled = !state.isValidatingReferral && state.referralCode.isNotEmpty(),
                modifier = Modifier.padding(start = AuthConstants.Spacing.SMALL)
            ) {
                Text("Apply")
            }
        }
        // Read once into a local, so every branch below tests and reads the same value.
        val result = state.referralValidationResult
        when {
            // A running validation is checked first, so an earlier result stays hidden while a new
            // code is being checked.
            state.isValidatingReferral ->
                CircularProgressIndicator(modifier = Modifier.size(AuthConstants.Sizes.PROGRESS_INDICATOR_SIZE))
            // The == true comparison also rules out a null result, so result is known non-null
            // inside this branch.
            result?.isValid == true -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Referred by ${result.referrerName}: you get ${result.bonusAmount} bonus coins",
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.weight(1f)
                )
                // Remove calls clearReferralCode on the view model.
                TextButton(onClick = viewModel::clearReferralCode) { Text("Remove") }
            }
            // Any other non-null result counts as a failure: its error text when present,
            // otherwise a fixed message; a null result shows nothing.
            result != null -> Text(
                text = result.error ?: "Invalid referral code",
                color = MaterialTheme.colorScheme.error
            )
        }
    }
}
