/*
 * Draws a downward-pointing triangular pointer that is centered horizontally and spans the canvas
 * height. Layers are painted in order: shadow, gradient body, highlight sliver, then a round hub
 * near the top. Each later layer covers the earlier ones, so reordering the calls changes what
 * stays visible.
 */
package com.cyvivo.money.feature.home

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

@Suppress("MagicNumber")
internal object WheelPointerCanvas : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val cx = drawScope.size.width / 2f
        // This is the half-width of the pointer base, a fixed 24 px total no matter how wide the
        // canvas is.
        val w = 12f
        val h = drawScope.size.height

        // The shadow is 2 px wider on each side and starts 2 px higher. Its tip sits 2 px below
        // the body's tip, so a dark rim shows around the body.
        val shadow = Path().apply {
            moveTo(cx - w - 2f, -2f)
            lineTo(cx + w + 2f, -2f)
            lineTo(cx, h - 4f)
            close()
        }
        drawScope.drawPath(shadow, Color.Black.copy(alpha = 0.5f))

        val body = Path().apply {
            moveTo(cx - w, 0f)
            lineTo(cx + w, 0f)
            lineTo(cx, h - 6f)
            close()
        }
        // With no start or end given, the vertical gradient stretches over the drawing area's
        // height, running gold at the top to dark orange at the tip.
        drawScope.drawPath(
            body,
            brush = Brush.verticalGradient(
                listOf(Color(0xFFFFD700), Color(0xFFFF8C00), Color(0xFFCC5500)),
            ),
        )

        // This narrow sliver sits left of center, from cx-4 to cx+2, and reaches halfway down.
        val highlight = Path().apply {
            moveTo(cx - 4f, 2f)
            lineTo(cx + 2f, 2f)
            lineTo(cx, h * 0.5f)
            close()
        }
        drawScope.drawPath(highlight, Color.White.copy(alpha = 0.45f))

        // The hub at y=7 with radius 8 covers the top edge of the body, and its radial gradient is
        // centered on the hub itself.
        val hubCenter = Offset(cx, 7f)
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                listOf(Color(0xFFFFE066), Color(0xFFDAA520)),
                center = hubCenter,
            ),
            radius = 8f,
            center = hubCenter,
        )
        // A small glint sits 2 px left of and 2 px above the hub center.
        drawScope.drawCircle(
            color = Color.White.copy(alpha = 0.5f),
            radius = 3.5f,
            center = Offset(cx - 2f, 5f),
        )
    }
}
