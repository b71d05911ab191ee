/*
 * Builds the enter animation for the screen that comes back into view on a back navigation. It
 * slides in from the offset that BackEnterOffset gives while it fades in, and both steps last 300
 * ms.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object BackEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition {
        // plus merges the slide and the fade into one transition, so with equal 300 ms tweens they
        // start and finish together.
        return slideInHorizontally(
            initialOffsetX = BackEnterOffset,
            animationSpec = tween(
                durationMillis = 300,
            ),
        ).plus(
            fadeIn(
                animationSpec = tween(
                    durationMillis = 300,
                ),
            ),
        )
    }
}
