/*
 * Draws a small six-slice colored wheel that fills the canvas width, topped by a two-tone hub dot
 * at its center.
 */
package com.cyvivo.money.feature.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

@Suppress("MagicNumber")
internal object SpinWheelFabWheelCanvas : (DrawScope) -> Unit {
    private val wheelColors = arrayOf(
        Color(0xFF22D3EE),
        Color(0xFF34D399),
        Color(0xFFFBBF24),
        Color(0xFF6B7280),
        Color(0xFFF87171),
        Color(0xFFA78BFA),
    )

    override fun invoke(drawScope: DrawScope) {
        val cx = drawScope.size.width / 2f
        val cy = drawScope.size.height / 2f
        // The radius comes from the width alone, so a non-square canvas gets a wheel sized by
        // width and centered vertically. The 1 px inset keeps the arc edges inside the bounds.
        val radius = drawScope.size.width / 2f - 1f
        // Each slice spans 60 degrees. The divisor 6 must match the number of wheelColors, or the
        // slices leave gaps or overlap.
        val sliceAngle = 360f / 6
        // Compose measures angles clockwise from three o'clock, so subtracting 90 starts slice 0
        // at twelve o'clock and sweeps it to two o'clock.
        wheelColors.forEachIndexed { i, color ->
            drawScope.drawArc(
                color = color,
                startAngle = i * sliceAngle - 90f,
                sweepAngle = sliceAngle,
                useCenter = true,
                topLeft = Offset(cx - radius, cy - radius),
                size = Size(radius * 2, radius * 2),
            )
        }
        // The white radius-5 disc is drawn before the radius-3 amber disc, leaving a 2 px white
        // ring around the amber dot.
        drawScope.drawCircle(
            color = Color.White,
            radius = 5f,
            center = Offset(cx, cy),
        )
        drawScope.drawCircle(
            color = Color(0xFFFBBF24),
            radius = 3f,
            center = Offset(cx, cy),
        )
    }
}
