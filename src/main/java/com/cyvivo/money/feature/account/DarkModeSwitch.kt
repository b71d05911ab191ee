/*
 * Renders the dark-mode Switch from AccountState.isDarkMode and sends each toggle to
 * DarkModeToggled, which calls viewModel.toggleDarkMode.
 */
package com.cyvivo.money.feature.account

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.cyvivo.money.core.ui.theme.yellow500

@Composable
internal fun DarkModeSwitch(uiState: State<AccountState>, viewModel: AccountViewModel) {
    // DarkModeToggled ignores the Boolean it receives, so the switch only moves once the view
    // model changes isDarkMode in uiState.
    Switch(
        checked = uiState.value.isDarkMode,
        onCheckedChange = DarkModeToggled(viewModel = viewModel),
        colors =
            SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = yellow500,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = MaterialTheme.colorScheme.surfaceVariant
            )
    )
}
