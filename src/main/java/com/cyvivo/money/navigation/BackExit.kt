/*
 * Builds the exit animation for the screen that leaves on a back navigation. It slides out toward
 * the offset that BackExitOffset gives while it fades out, and both steps last 300 ms.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object BackExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition {
        // plus merges the slide and the fade, so the leaving screen moves right while it fades, in
        // step with BackEnter coming in from the left.
        return slideOutHorizontally(
            targetOffsetX = BackExitOffset,
            animationSpec = tween(
                durationMillis = 300,
            ),
        ).plus(
            fadeOut(
                animationSpec = tween(
                    durationMillis = 300,
                ),
            ),
        )
    }
}
