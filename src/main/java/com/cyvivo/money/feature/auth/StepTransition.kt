package com.cyvivo.money.feature.auth

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

/**
 * Directional slide transition for onboarding step changes.
 *
 * Forward: target > initial → slide in from right, slide out to left.
 * Otherwise: slide in from left, slide out to right.
 */
internal val StepTransition: AnimatedContentTransitionScope<Int>.() -> ContentTransform =
  {
    if (targetState > initialState) {
      (slideInHorizontally(initialOffsetX = ForwardEnterOffset) togetherWith slideOutHorizontally(targetOffsetX = ForwardExitOffset))
    } else {
      (slideInHorizontally(initialOffsetX = BackwardEnterOffset) togetherWith slideOutHorizontally(targetOffsetX = BackwardExitOffset))
    }
  }
