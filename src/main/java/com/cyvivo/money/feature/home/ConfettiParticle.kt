/*
 * Holds one confetti piece's mutable position, velocity, spin, size, lifetime and color.
 */
package com.cyvivo.money.feature.home

import androidx.compose.ui.graphics.Color

/**
 * Every field is var, so instances change in place.
 */
internal data class ConfettiParticle(
    var x: Float,
    var y: Float,
    var vx: Float,
    var vy: Float,
    var rotation: Float,
    var rotSpeed: Float,
    var width: Float,
    var height: Float,
    var life: Float,
    var maxLife: Float,
    var color: Color,
)
