/*
 * Renders the phone-number login form and passes each edit and OTP request to LoginViewModel,
 * which owns the screen's state. The screen reads uiState for the phone, its error, the loading
 * flag, the update flag and the logo URL, and it keeps a local TextFieldValue in step with that
 * phone. A one-time collector on the ViewModel container's side-effect flow turns events into
 * navigation or snackbars. The logo loads from logoUrl, and the bundled drawable is used when that
 * URL is blank, null or fails to load. Sending an OTP needs the hosting Activity, so the send
 * paths run only when the Context is one.
 */
package com.cyvivo.money.feature.auth

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.cyvivo.money.core.common.R as CommonR

/**
 * Login Screen - Phone Number Entry with Update Banner
 *
 * Features:
 * - CyviVo branding with logo
 * - Update banner (if available)
 * - Phone input (+91 fixed prefix)
 * - Send OTP button
 * - Error handling
 *
 * Logic:
 * - Phone input - 10 digits required (+91 prefix always)
 */
@Composable
fun LoginScreen(
    onNavigateToOtp: (phone: String) -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every uiState emission, so each read of state below
    // shows the latest value.
    val state by viewModel.uiState.collectAsState()
    // Remembered so that one host survives recomposition and is shared by the Scaffold's
    // SnackbarHost and the side-effect collector that posts messages to it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Used by the keyboard's Done action to take focus off the phone field before the OTP request.
    val focusManager = LocalFocusManager.current
    // Passed to UpdateBanner and cast to Activity below; any other Context kind leaves activity
    // null and disables sending.
    val context = LocalContext.current

    // Phone input field state with cursor position tracking
    var phoneTextFieldValue by remember {
        // Holds the field's text and cursor here rather than in the ViewModel. The phone field's
        // onValueChange keeps only digits and caps them at AuthConstants.Phone.MAX_LENGTH, first
        // dropping the "91" from a pasted "+91" number so it does not count toward that cap. Every
        // edit then moves the cursor to the end, even one made mid-number.
        mutableStateOf(TextFieldValue())
    }

    // Sync phone text field with ViewModel state
    LaunchedEffect(state.phone) {
        // The field keeps its own selection while its text matches state.phone, so ordinary typing
        // is not reset. Only a phone value that differs replaces the field: for example, state
        // "98765" against field "9876" becomes "98765" with the cursor at 5.
        if (state.phone != phoneTextFieldValue.text) {
            phoneTextFieldValue = TextFieldValue(
                text = state.phone,
                selection = TextRange(state.phone.length) // Place cursor at end
            )
        }
    }

    // Get Activity from Context
    val activity = context as? Activity

    // Collect side effects
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this collector starts once when the screen enters composition and
        // stops when it leaves. showSnackbar suspends until the snackbar is dismissed, so later
        // side effects wait their turn behind a visible message.
        viewModel.container.sideEffectFlow.collect { sideEffect ->
            when (sideEffect) {
                is LoginSideEffect.NavigateToOtp -> {
                    // The phone comes from the event rather than from state, so navigation uses
                    // the number the ViewModel sent with it.
                    onNavigateToOtp(sideEffect.phone)
                }
                is LoginSideEffect.ShowError -> {
                    // Errors and successes are shown the same way, as short snackbars that differ
                    // only in their message text.
                    snackbarHostState.showSnackbar(
                        message = sideEffect.message,
                        duration = SnackbarDuration.Short
                    )
                }
                is LoginSideEffect.ShowSuccess -> {
                    snackbarHostState.showSnackbar(
                        message = sideEffect.message,
                        duration = SnackbarDuration.Short
                    )
                }
            }
        }
    }

    // The Scaffold's paddingValues are applied first, and imePadding comes before verticalScroll
    // so the form can scroll above the open keyboard.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .imePadding() // Prevent keyboard from covering content
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Update Banner (if available)
            AnimatedVisibility(
                visible = state.updateAvailable,
                // Slide in from the top
                enter = slideInVertically(initialOffsetY = { -it }) + fadeIn()
            ) {
                // Shown only while updateAvailable is true. The initial offset -it starts the
                // banner one full banner height above its place, so it slides down while fading
                // in.
                UpdateBanner(context = context, state = state)
            }

            // CyviVo Logo (Load from URL with fallback to local)
            AsyncImage(
                model = state.logoUrl.ifBlank { com.cyvivo.money.core.ui.R.drawable.ic_dice_logo },
                contentDescription = "CyviVo Logo",
                modifier = Modifier
                    .size(160.dp),
                contentScale = ContentScale.Fit,
                fallback = painterResource(id = com.cyvivo.money.core.ui.R.drawable.ic_dice_logo),
                error = painterResource(id = com.cyvivo.money.core.ui.R.drawable.ic_dice_logo)
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Welcome Text
            Text(
                text = stringResource(CommonR.string.welcome_to_cyvivo),
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(CommonR.string.enter_phone_to_continue),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // Leaves the widest gap on the screen between the heading text and the input row.
            Spacer(modifier = Modifier.height(48.dp))

            // Phone Input Field with +91 Prefix (Two fields: Code + Number)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Country Code (+91) - Read-only
                OutlinedTextField(
                    value = "+91",
                    onValueChange = { }, // Disabled - does nothing
                    modifier = Modifier.weight(0.25f),
                    enabled = false, // Disabled field
                    singleLine = true,
                    textStyle = MaterialTheme.typography.bodyLarge
                )

                // The weights 0.25, 0.05 and 0.7 add up to 1, so the code field, the gap and the
                // number field take 25, 5 and 70 percent of the row width.
                Spacer(modifier = Modifier.weight(0.05f)) // Gap between fields

                // Phone Number Field (10 digits)
                OutlinedTextField(
                    value = phoneTextFieldValue,
                    onValueChange = { textFieldValue ->
                        // Clean input (remove non-digits)
                        val digits = textFieldValue.text.filter { it.isDigit() }
                        // Drop a pasted "91" country code so the national number is kept
                        val cleaned = if (digits.length == AuthConstants.Phone.MAX_LENGTH + 2 && digits.startsWith("91")) {
                            // With MAX_LENGTH at 10, a pasted "+91 98765 43210" filters to the 12
                            // digits "919876543210" and becomes "9876543210".
                            digits.drop(2)
                        } else {
                            // Only that exact length triggers the drop. Eleven digits such as
                            // "91987654321" are kept whole, and take() then cuts them to the first
                            // ten, "9198765432".
                            digits
                        }
                        val truncated = cleaned.take(AuthConstants.Phone.MAX_LENGTH)

                        // Update ViewModel
                        viewModel.updatePhone(truncated)

                        // Update local TextFieldValue with cursor at end
                        phoneTextFieldValue = TextFieldValue(
                            text = truncated,
                            selection = TextRange(truncated.length)
                        )
                    },
                    modifier = Modifier.weight(0.7f),
                    placeholder = {
                        Text("9876543210")
                    },
                    singleLine = true,
                    isError = state.phoneError != null,
                    supportingText = state.phoneError?.let {
                        { Text(text = it, color = MaterialTheme.colorScheme.error) }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            if (activity != null) {
                                // This Done path checks only that an Activity exists. The loading
                                // and length conditions that enable the button do not limit it.
                                viewModel.sendOtp(activity)
                            }
                        }
                    )
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            // Send OTP Button
            Button(
                onClick = {
                    if (activity != null) {
                        // The Activity check also lets the compiler smart-cast the local val, so
                        // sendOtp receives a non-null Activity.
                        viewModel.sendOtp(activity)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !state.isLoading && state.phone.length == AuthConstants.Phone.MAX_LENGTH && activity != null
            ) {
                // During loading the spinner replaces the label, and the enabled expression above
                // keeps the button from being pressed again.
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(AuthConstants.Sizes.PROGRESS_INDICATOR_SIZE),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                } else {
                    // The label and a trailing Spacer of AuthConstants.Spacing.SMALL share one
                    // row, so the label sits slightly left of centre.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(CommonR.string.send_otp)
                        )
                        Spacer(modifier = Modifier.width(AuthConstants.Spacing.SMALL))
                    }
                }
            }

            // Separates the button from the terms notice, which is centered and inset 16dp more
            // than the rest of the column.
            Spacer(modifier = Modifier.height(16.dp))

            // Terms & Conditions
            Text(
                text = stringResource(CommonR.string.by_continuing_terms),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}
