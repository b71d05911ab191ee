package com.cyvivo.money.core.game.util

import com.badlogic.gdx.graphics.glutils.ShapeRenderer

/**
 * Common rendering utilities for LibGDX.
 */
object RenderingUtils {

    /**
     * Draw a filled rounded rectangle using ShapeRenderer.
     * Uses multiple rectangles and circles to approximate rounded corners.
     */
    fun drawRoundedRect(
        shapeRenderer: ShapeRenderer,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        radius: Float
    ) {
        // The radius is clamped to half the smaller side so opposite corners cannot cross. For
        // example, a 40x20 rect with radius 15 uses r = 10, which gives a pill shape.
        val r = radius.coerceAtMost(width / 2).coerceAtMost(height / 2)
        
        // Middle rectangle (full width, inset vertically)
        shapeRenderer.rect(x, y + r, width, height - 2 * r)
        
        // Top rectangle (between corners)
        shapeRenderer.rect(x + r, y + height - r, width - 2 * r, r)
        
        // Bottom rectangle (between corners)
        shapeRenderer.rect(x + r, y, width - 2 * r, r)
        
        // Draw corner circles
        val segments = 16
        // Bottom-left
        shapeRenderer.circle(x + r, y + r, r, segments)
        // Bottom-right
        shapeRenderer.circle(x + width - r, y + r, r, segments)
        // Top-left
        shapeRenderer.circle(x + r, y + height - r, r, segments)
        // Top-right
        shapeRenderer.circle(x + width - r, y + height - r, r, segments)
    }
    
    /**
     * Draw a rounded rectangle border (outline only).
     */
    fun drawRoundedRectOutline(
        shapeRenderer: ShapeRenderer,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        radius: Float
    ) {
        val r = radius.coerceAtMost(width / 2).coerceAtMost(height / 2)
        // Each quarter arc uses 16 segments whatever its radius.
        val segments = 16
        
        // Draw straight edges
        shapeRenderer.line(x + r, y, x + width - r, y) // Bottom
        // Straight edges stop r short of each corner so they meet the arc ends.
        shapeRenderer.line(x + r, y + height, x + width - r, y + height) // Top
        shapeRenderer.line(x, y + r, x, y + height - r) // Left
        shapeRenderer.line(x + width, y + r, x + width, y + height - r) // Right
        
        // Draw arcs at corners
        shapeRenderer.arc(x + r, y + r, r, 180f, 90f, segments) // Bottom-left
        // Angles are in degrees, counter-clockwise from the +x axis. Each corner sweeps 90
        // degrees, starting where the previous corner's arc ends.
        shapeRenderer.arc(x + width - r, y + r, r, 270f, 90f, segments) // Bottom-right
        shapeRenderer.arc(x + r, y + height - r, r, 90f, 90f, segments) // Top-left
        shapeRenderer.arc(x + width - r, y + height - r, r, 0f, 90f, segments) // Top-right
    }
}
