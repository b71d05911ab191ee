package com.cyvivo.money.core.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * CyviVo Shape Definitions
 *
 * Border radius scale.
 */
val CyviVoShapes = Shapes(
    // XS - 4dp
    extraSmall = RoundedCornerShape(4.dp),

    // SM - 8dp
    small = RoundedCornerShape(8.dp),

    // MD - 12dp
    medium = RoundedCornerShape(12.dp),

    // LG - 16dp
    large = RoundedCornerShape(16.dp),

    // XL - 24dp
    extraLarge = RoundedCornerShape(24.dp)
)
