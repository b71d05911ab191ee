/*
 * Fixes the numbering of a four-color Ludo board: a 52-square loop with starts 13 apart, and home
 * paths numbered from per-color bases 100 to 400 that finish at base plus 5. Color lookups ignore
 * case and fall back to red, and isSafePosition counts the listed squares plus every home-path
 * number as safe.
 */
package com.cyvivo.money.core.model

object LudoConstants {
    const val MAIN_TRACK_SIZE = 52
    const val HOME_PATH_SIZE = 6
    const val RED_START = 0
    const val GREEN_START = 13
    const val BLUE_START = 26
    const val YELLOW_START = 39
    /**
     * Each turn square sits two before its color's start, wrapping for red: 0 - 2 + 52 = 50.
     */
    const val RED_TURN = 50
    const val GREEN_TURN = 11
    const val BLUE_TURN = 24
    const val YELLOW_TURN = 37
    const val RED_HOME_BASE = 100
    const val GREEN_HOME_BASE = 200
    const val BLUE_HOME_BASE = 300
    const val YELLOW_HOME_BASE = 400
    const val RED_FINISH = 105
    const val GREEN_FINISH = 205
    const val BLUE_FINISH = 305
    const val YELLOW_FINISH = 405

    /**
     * These are the four starts plus the square eight past each, e.g. 13 + 8 = 21.
     */
    val SAFE_POSITIONS = listOf(0, 8, 13, 21, 26, 34, 39, 47)

    /**
     * An unrecognized name such as "purple" yields red's value, and the three lookups below share
     * this fallback.
     */
    fun getStartPosition(color: String): Int = when (color.lowercase()) {
        "red" -> RED_START
        "green" -> GREEN_START
        "blue" -> BLUE_START
        "yellow" -> YELLOW_START
        else -> RED_START
    }

    fun getTurnPosition(color: String): Int = when (color.lowercase()) {
        "red" -> RED_TURN
        "green" -> GREEN_TURN
        "blue" -> BLUE_TURN
        "yellow" -> YELLOW_TURN
        else -> RED_TURN
    }

    fun getHomeBase(color: String): Int = when (color.lowercase()) {
        "red" -> RED_HOME_BASE
        "green" -> GREEN_HOME_BASE
        "blue" -> BLUE_HOME_BASE
        "yellow" -> YELLOW_HOME_BASE
        else -> RED_HOME_BASE
    }

    fun getFinishPosition(color: String): Int = when (color.lowercase()) {
        "red" -> RED_FINISH
        "green" -> GREEN_FINISH
        "blue" -> BLUE_FINISH
        "yellow" -> YELLOW_FINISH
        else -> RED_FINISH
    }

    // Every position on a home path (100 and up) counts as safe.
    fun isSafePosition(position: Int): Boolean {
        return SAFE_POSITIONS.contains(position) || position >= RED_HOME_BASE
    }
}
