/*
 * Hosts the onboarding flow: the step number, chosen avatar, typed name and name error live here
 * in remembered holders, and the view model's side effects are collected for as long as the screen
 * is composed. The step number drives an AnimatedContent that passes every holder, the collected
 * UI state and the view model to OnboardingStepContent, which renders that step. The Skip button
 * sits outside the animated area, so it stays on screen across every step and transition.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * A new user's first steps: welcome, avatar, then name (saved as the profile), or Skip.
 */
@Composable
fun OnboardingScreen(
    onComplete: () -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel()
) {
    // Kept as a State object rather than unwrapped here, and handed down as is to
    // OnboardingStepContent.
    val uiState = viewModel.uiState.collectAsState()
    // A mutable int holder (read through intValue) seeded by CurrentStepInitializer; remember
    // keeps it across recompositions but not across activity recreation.
    val currentStep = remember(calculation = CurrentStepInitializer)
    val selectedAvatar = remember(calculation = SelectedAvatarInitializer)
    val username = remember(calculation = UsernameInitializer)
    // Null means no error is shown; the holder itself is passed down, so the step content can set
    // and clear it.
    val usernameError = remember { mutableStateOf<String?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves, not restarted on recomposition.
    LaunchedEffect(Unit) {
        viewModel.container.sideEffectFlow.collect(SideEffectCollector(onComplete, snackbarHostState))
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(24.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Keyed only on viewModel, so the action keeps the onComplete from its first
                // creation; a different onComplete passed later is not picked up by this button.
                TextButton(onClick = remember(viewModel) { SkipOnboardingAction(viewModel, onComplete) }) {
                    Text("Skip")
                }
            }
            // Changing currentStep.intValue animates from the old step's content to the new one
            // with StepTransition; during a transition the lambda's step can differ from
            // currentStep.intValue.
            AnimatedContent(
                targetState = currentStep.intValue,
                transitionSpec = StepTransition,
                label = "onboardingStep"
            ) { step ->
                OnboardingStepContent(step, currentStep, selectedAvatar, username, usernameError, uiState, viewModel)
            }
        }
    }
}
