package com.cyvivo.money.core.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.cyvivo.money.R

/** The app's one font family, `res/font/poppins`. */
val Poppins = FontFamily(Font(R.font.poppins))

private val Base = Typography()

/** Material 3's type scale, set in [Poppins]. */
val CyviVoTypography = Typography(
    displayLarge = Base.displayLarge.copy(fontFamily = Poppins),
    displayMedium = Base.displayMedium.copy(fontFamily = Poppins),
    displaySmall = Base.displaySmall.copy(fontFamily = Poppins),
    headlineLarge = Base.headlineLarge.copy(fontFamily = Poppins),
    headlineMedium = Base.headlineMedium.copy(fontFamily = Poppins),
    headlineSmall = Base.headlineSmall.copy(fontFamily = Poppins),
    titleLarge = Base.titleLarge.copy(fontFamily = Poppins),
    titleMedium = Base.titleMedium.copy(fontFamily = Poppins),
    titleSmall = Base.titleSmall.copy(fontFamily = Poppins),
    bodyLarge = Base.bodyLarge.copy(fontFamily = Poppins),
    bodyMedium = Base.bodyMedium.copy(fontFamily = Poppins),
    bodySmall = Base.bodySmall.copy(fontFamily = Poppins),
    labelLarge = Base.labelLarge.copy(fontFamily = Poppins),
    labelMedium = Base.labelMedium.copy(fontFamily = Poppins),
    labelSmall = Base.labelSmall.copy(fontFamily = Poppins),
)
