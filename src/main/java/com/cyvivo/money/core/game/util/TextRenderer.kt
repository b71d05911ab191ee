/*
 * Draws text onto a SpriteBatch using one of four AssetLoader fonts chosen by FontSize. Each draw
 * method measures the text with one shared GlyphLayout, shifts the position so the text's vertical
 * middle sits on y, then draws. The font's color, and for countdowns and score popups its scale,
 * are changed only for the call and put back afterward. The shared layout and saved color mean
 * calls must not overlap.
 */
package com.cyvivo.money.core.game.util

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.cyvivo.money.core.game.GameColors

class TextRenderer(private val assets: AssetLoader) {

    enum class FontSize { SMALL, MEDIUM, LARGE, XLARGE }

    private val layout = GlyphLayout()
    /**
     * Snapshot of the font's color, copied by value so restoring it is unaffected by the temporary
     * change.
     */
    private val tempColor = Color()

    private fun getFont(size: FontSize): BitmapFont = when (size) {
        FontSize.SMALL -> assets.fontSmall
        FontSize.MEDIUM -> assets.fontMedium
        FontSize.LARGE -> assets.fontLarge
        FontSize.XLARGE -> assets.fontXLarge
    }

    fun drawCentered(batch: SpriteBatch, text: String, x: Float, y: Float, size: FontSize = FontSize.MEDIUM, color: Color = Color.WHITE) {
        val font = getFont(size)
        tempColor.set(font.color)
        font.color = color
        layout.setText(font, text)
        // Fonts draw downward from y, so raising y by half the height centres the text; with
        // height 20 and y 100 it draws from 110.
        font.draw(batch, text, x - layout.width / 2f, y + layout.height / 2f)
        font.color = tempColor // restore previous color
    }

    fun drawCenteredWrapped(batch: SpriteBatch, text: String, x: Float, y: Float, maxWidth: Float, size: FontSize = FontSize.MEDIUM, color: Color = Color.WHITE): Float {
        val font = getFont(size)
        tempColor.set(font.color)
        font.color = color
        layout.setText(font, text, color, maxWidth, com.badlogic.gdx.utils.Align.center, true)
        // The layout already centres each line within maxWidth, so the block's left edge is x
        // minus half maxWidth.
        font.draw(batch, layout, x - maxWidth / 2f, y + layout.height / 2f)
        // Height of the whole wrapped block, all lines included.
        val height = layout.height
        font.color = tempColor
        return height
    }

    fun drawLeft(batch: SpriteBatch, text: String, x: Float, y: Float, size: FontSize = FontSize.MEDIUM, color: Color = Color.WHITE) {
        val font = getFont(size)
        tempColor.set(font.color)
        font.color = color
        layout.setText(font, text)
        font.draw(batch, text, x, y + layout.height / 2f)
        font.color = tempColor
    }

    fun drawRight(batch: SpriteBatch, text: String, x: Float, y: Float, size: FontSize = FontSize.MEDIUM, color: Color = Color.WHITE) {
        val font = getFont(size)
        tempColor.set(font.color)
        font.color = color
        layout.setText(font, text)
        font.draw(batch, text, x - layout.width, y + layout.height / 2f)
        font.color = tempColor
    }

    fun drawCountdown(batch: SpriteBatch, text: String, x: Float, y: Float, scale: Float = 1f, alpha: Float = 1f, color: Color = Color.WHITE) {
        val font = assets.fontXLarge
        val savedScaleX = font.data.scaleX
        tempColor.set(font.color)
        // Both axes take the saved X scale times 3 times scale, so scale 1.5 on a base of 1 gives
        // 4.5.
        font.data.setScale(savedScaleX * 3f * scale) // 3x normal size, then apply scale
        font.color.set(color.r, color.g, color.b, alpha)
        layout.setText(font, text)
        font.draw(batch, text, x - layout.width / 2f, y + layout.height / 2f)
        font.data.setScale(savedScaleX)
        font.color = tempColor
    }

    fun drawScorePopup(
        batch: SpriteBatch,
        points: Int,
        x: Float,
        y: Float,
        progress: Float, // 0.0 → 1.0
        color: Color = GameColors.SCORE_POPUP
    ) {
        val text = if (points >= 0) "+$points" else "$points"
        // At progress 0.5 the popup is half transparent, 25 units higher and scaled 1.15.
        val alpha = 1f - progress
        val offsetY = 50f * progress // float upward
        val scale = 1.0f + 0.3f * progress // enlarge as it fades
        val font = assets.fontLarge
        val savedScaleX = font.data.scaleX
        tempColor.set(font.color)
        font.data.setScale(savedScaleX * scale)
        font.color.set(color.r, color.g, color.b, alpha)
        layout.setText(font, text)
        font.draw(batch, text, x - layout.width / 2f, y + offsetY + layout.height / 2f)
        font.data.setScale(savedScaleX)
        font.color = tempColor
    }
}
