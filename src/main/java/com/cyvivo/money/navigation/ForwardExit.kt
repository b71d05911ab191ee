/*
 * Builds the exit animation for the screen covered by a forward navigation. It slides left toward
 * the offset that ForwardExitOffset gives and fades out, with both steps lasting 300 ms.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object ForwardExit : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition {
        // The left-moving exit pairs with ForwardEnter coming in from the right, so both screens
        // appear to move the same way.
        return slideOutHorizontally(
            targetOffsetX = ForwardExitOffset,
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
