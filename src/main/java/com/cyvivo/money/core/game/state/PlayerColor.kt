/*
 * Maps seat positions to colours, each with a packed colour value stored as a Long.
 */
package com.cyvivo.money.core.game.state

enum class PlayerColor(val hexValue: Long) {
    RED(0xFFEF4444),
    GREEN(0xFF10B981),
    YELLOW(0xFFFFCC00),
    BLUE(0xFF3B82F6);

    companion object {
        /**
         * Four-player seats go red, green, blue, yellow, which differs from declaration order, and
         * unknown seats fall back to RED.
         */
        fun forPosition(position: Int): PlayerColor = when (position) {
            0 -> RED
            1 -> GREEN
            2 -> BLUE
            3 -> YELLOW
            else -> RED
        }

        /**
         * Two-player games use red and blue, so seat 1 gets BLUE.
         */
        fun forPosition2P(position: Int): PlayerColor = when (position) {
            0 -> RED
            1 -> BLUE
            else -> RED
        }
    }
}
