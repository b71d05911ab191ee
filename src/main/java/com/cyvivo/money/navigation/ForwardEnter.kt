/*
 * Builds the enter animation for a screen pushed by forward navigation. It slides in from the
 * right, starting at the offset that ForwardEnterOffset gives, and fades in, with both steps
 * lasting 300 ms.
 */
package com.cyvivo.money.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object ForwardEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition {
        // The positive offset puts the screen in from the right, the mirror of BackEnter, which
        // enters from the left.
        return slideInHorizontally(
            initialOffsetX = ForwardEnterOffset,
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
