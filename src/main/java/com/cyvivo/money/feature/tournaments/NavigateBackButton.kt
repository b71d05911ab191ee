/*
 * Provides a composable back-arrow icon button that calls the supplied callback when it is tapped.
 * Invoking the object as a composable lambda draws the same button as calling Content, so the
 * object can be passed straight into a composable slot.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class NavigateBackButton(
    private val onNavigateBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Content()

    @Composable
    fun Content() {
        // The auto-mirrored arrow flips its direction in right-to-left layouts.
        IconButton(onClick = onNavigateBack) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Navigate back"
            )
        }
    }
}
