/*
 * Paints a full-screen diagonal gradient sweep, driven by one infinite transition, that loops
 * until the composable leaves the screen.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush

/** Full-screen shimmer shown while the app decides where to start. */
@Composable
fun ShimmerOverlay() {
    val colors = MaterialTheme.colorScheme
    // The shift climbs linearly from 0 to 2000 over 1200 ms, then jumps back to 0 and starts
    // again.
    val shift by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 2000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerShift",
    )
    // The gradient band is 1000 px wide and moves with the shift: at shift 0 the middle
    // surfaceVariant highlight sits at (-500, 500), and at 2000 it sits at (1500, 500). The
    // colours come from the theme.
    val brush = Brush.linearGradient(
        colors = listOf(colors.background, colors.surfaceVariant, colors.background),
        start = Offset(shift - 1000f, 0f),
        end = Offset(shift, 1000f),
    )
    Box(Modifier.fillMaxSize().background(brush))
}
