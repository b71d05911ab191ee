/*
 * Renders the onboarding steps and the name rule they share. Each step takes its data as plain
 * values and reports user actions through callbacks, so none of them holds state; the caller owns
 * the step, avatar, name and error. The avatar number picked in the grid is the same number that
 * builds the asset path of the preview on the name step. StepButtons gives the avatar and name
 * steps the same Back and forward pair.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** The bundled avatars, `user/user1.png` to `user/user24.png`. */
private val AVATARS = (1..24).toList()

/** Returns the message to show for [name], or null when it can be saved. */
fun validateUsername(name: String): String? {
    // Trimmed first, so surrounding spaces don't count toward the length: "  ab  " trims to "ab",
    // length 2, and gets the 3-character message.
    val trimmed = name.trim()
    // Checks run in order, so an empty name gets its own message before the length checks; lengths
    // 3 through 20 inclusive return null, e.g. "Sam" passes and a 21-character name fails.
    return when {
        trimmed.isEmpty() -> "Please enter your name"
        trimmed.length < 3 -> "Name must be at least 3 characters"
        trimmed.length > 20 -> "Name must be at most 20 characters"
        else -> null
    }
}

/**
 * First step: takes no input, only moves on through onNext.
 */
@Composable
internal fun WelcomeStep(onNext: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Welcome to CyviVo!", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        Text("Pick an avatar and a name to get started", color = MaterialTheme.colorScheme.onSurfaceVariant)
        Button(onClick = onNext, modifier = Modifier.fillMaxWidth().height(56.dp)) { Text("Get Started") }
    }
}

/**
 * The grid passes each avatar number and the caller's selection to AvatarGridItem; a tap goes out
 * through onAvatarSelected and comes back in as selectedAvatar.
 */
@Composable
internal fun AvatarSelectionStep(selectedAvatar: Int, onAvatarSelected: (Int) -> Unit, onBack: () -> Unit, onNext: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Choose your avatar", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // Four columns over 24 avatars gives six rows, laid out inside a fixed 280dp height that
        // the grid scrolls within when the rows don't fit.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.height(280.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are addressed by index, and AVATARS[index] turns index i into avatar i + 1,
            // e.g. index 0 is avatar 1.
            items(AVATARS.size, contentType = ItemContentTypeLookup(NullContentType, AVATARS)) { index ->
                AvatarGridItem(AVATARS[index], selectedAvatar, onAvatarSelected)
            }
        }
        StepButtons(onBack, onNext, "Next")
    }
}

/**
 * Shows the chosen avatar above the name field; the error text is supplied by the caller, and the
 * field is in error state exactly when usernameError is non-null.
 */
@Composable
internal fun UsernameStep(
    selectedAvatar: Int,
    username: String,
    usernameError: String?,
    isLoading: Boolean,
    onUsernameChange: (String) -> Unit,
    onBack: () -> Unit,
    onSubmit: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        AsyncImage(
            model = "file:///android_asset/user/user$selectedAvatar.png",
            contentDescription = "Avatar $selectedAvatar",
            modifier = Modifier.size(96.dp).clip(CircleShape)
        )
        Text("What should we call you?", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // A null error gives a null supportingText slot, so no message line is laid out under the
        // field.
        OutlinedTextField(
            value = username,
            onValueChange = onUsernameChange,
            label = { Text("Your name") },
            singleLine = true,
            isError = usernameError != null,
            supportingText = usernameError?.let { { Text(it, color = MaterialTheme.colorScheme.error) } },
            modifier = Modifier.fillMaxWidth()
        )
        // While loading, the spinner replaces both buttons, so neither Back nor Continue can be
        // pressed until isLoading is false.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(AuthConstants.Sizes.PROGRESS_INDICATOR_SIZE))
        } else {
            StepButtons(onBack, onSubmit, "Continue")
        }
    }
}

/**
 * Both buttons use weight(1f), so they split the row's width equally whatever their labels.
 */
@Composable
private fun StepButtons(onBack: () -> Unit, onNext: () -> Unit, nextLabel: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(AuthConstants.Spacing.SMALL)) {
        OutlinedButton(onClick = onBack, modifier = Modifier.weight(1f)) { Text("Back") }
        Button(onClick = onNext, modifier = Modifier.weight(1f)) { Text(nextLabel) }
    }
}
