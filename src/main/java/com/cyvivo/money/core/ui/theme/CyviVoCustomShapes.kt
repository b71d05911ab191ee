package com.cyvivo.money.core.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * CyviVo Custom Shape Definitions
 *
 * Extended shape definitions beyond Material 3's base shapes.
 */
object CyviVoCustomShapes {

    /** Pill shape (fully rounded) */
    val Pill: RoundedCornerShape = RoundedCornerShape(50)

    /** Card with top rounded corners only */
    val TopRounded: RoundedCornerShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)

    /** Card with bottom rounded corners only */
    val BottomRounded: RoundedCornerShape = RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp)

    /** Standard card shape */
    val Card: RoundedCornerShape = RoundedCornerShape(16.dp)

    /** Button shape */
    val Button: RoundedCornerShape = RoundedCornerShape(12.dp)

    /** Text field shape */
    val TextField: RoundedCornerShape = RoundedCornerShape(12.dp)

    /** Avatar shape */
    val Avatar: RoundedCornerShape = RoundedCornerShape(50)

    /** Badge shape */
    val Badge: RoundedCornerShape = RoundedCornerShape(8.dp)

    /** Tile shape (for game cards) */
    val GameTile: RoundedCornerShape = RoundedCornerShape(20.dp)
}
