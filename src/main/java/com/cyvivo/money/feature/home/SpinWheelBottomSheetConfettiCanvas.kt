/*
 * Draws every confetti particle in the list as a rectangle that fades as its life runs out and
 * narrows as it rotates. Particles that face mostly forward also get a faint white highlight.
 * Particle state is only read here, so the list's owner must update position, rotation and life
 * between frames.
 */
package com.cyvivo.money.feature.home

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.abs
import kotlin.math.cos
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class SpinWheelBottomSheetConfettiCanvas(
    private val confetti: SnapshotStateList<ConfettiParticle>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        for (p in confetti) {
            // Opacity is the share of life left. For example, life 0.5 of maxLife 2 gives 0.25,
            // and negative life is clamped to 0.
            val alpha = (p.life / p.maxLife).coerceIn(0f, 1f)
            // Narrows the particle with its rotation to fake a flip in 3D.
            val facing = abs(
                cos(Math.toRadians(p.rotation.toDouble())).toFloat(),
            ).coerceAtLeast(0.2f)
            // This is the half-width. At 60 degrees cos gives 0.5, so a 10-wide particle draws 5
            // wide. The 0.2 floor keeps edge-on particles visible.
            val w = p.width * facing / 2
            val h = p.height / 2

            drawScope.drawRect(
                color = p.color.copy(alpha = alpha),
                topLeft = Offset(p.x - w, p.y - h),
                size = Size(w * 2, h * 2),
            )
            // The highlight appears only within about 53 degrees of flat. It covers the middle 60%
            // of the width, starting at the vertical center.
            if (facing > 0.6f) {
                drawScope.drawRect(
                    color = Color.White.copy(alpha = alpha * 0.3f),
                    topLeft = Offset(p.x - w * 0.3f, p.y),
                    size = Size(w * 0.6f, h * 0.6f),
                )
            }
        }
    }
}
