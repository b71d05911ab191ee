/*
 * Strokes a ring with a sweep gradient of GoldPrimary and PurpleAccent at varied alpha; as a
 * function object, it can be passed where a DrawScope lambda is expected.
 */
package com.cyvivo.money.feature.matchsearch

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal object TwoPlayerRingDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // Half the shorter side: a 200×120 px area gives radius 60, centred by default.
        val r = canvas.size.minDimension / 2F
        canvas.drawCircle(
            brush = Brush.sweepGradient(
                listOf(
                    GoldPrimary.copy(alpha = 0.8F),
                    PurpleAccent.copy(alpha = 0.3F),
                    GoldPrimary.copy(alpha = 0.1F),
                    PurpleAccent.copy(alpha = 0.6F),
                    GoldPrimary.copy(alpha = 0.8F),
                )
            ),
            radius = r,
            style = Stroke(width = with(canvas) { 3.dp.toPx() }),
        )
    }
}
