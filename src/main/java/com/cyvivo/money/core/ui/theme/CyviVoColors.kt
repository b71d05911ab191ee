/*
 * Maps UI roles such as brand, game outcome, connection status and tier onto base palette values
 * defined elsewhere in this package. Fixed roles are plain properties. Background, text and border
 * roles are composable functions that pick a dark or light palette value from the system dark-mode
 * setting on each call, so they can only be called during composition. tierColor turns a tier
 * number into one of the tier properties.
 */
package com.cyvivo.money.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * CyviVo Semantic Color Tokens
 *
 * These provide semantic naming for colors that map to the base palette.
 * Usage: CyviVoColors.Primary, CyviVoColors.Winner, etc.
 */
object CyviVoColors {

    // ===========================================
    // Brand Colors
    // ===========================================

    val Primary: Color = yellow500
    val PrimaryDark: Color = yellow600
    val PrimaryLight: Color = yellow400

    // ===========================================
    // Semantic Colors (Moods)
    // ===========================================

    val Winner: Color = green500
    /**
     * Loser and Error share red400, and Winner, Online and Success share green500, so changing one
     * base value recolors several roles at once.
     */
    val Loser: Color = red400
    /**
     * A draw shows in the same yellow as Primary.
     */
    val Draw: Color = yellow500
    val Online: Color = green500
    val Offline: Color = neutral40
    val Success: Color = green500
    val Error: Color = red400
    val Info: Color = blue500

    // ===========================================
    // Tier Colors
    // ===========================================

    // Qualified so the initializers read the base palette, not these properties
    val tierStarter: Color = com.cyvivo.money.core.ui.theme.tierStarter
    val tierBronze: Color = com.cyvivo.money.core.ui.theme.tierBronze
    val tierSilver: Color = com.cyvivo.money.core.ui.theme.tierSilver
    val tierGold: Color = com.cyvivo.money.core.ui.theme.tierGold
    val tierPlatinum: Color = com.cyvivo.money.core.ui.theme.tierPlatinum
    val tierDiamond: Color = com.cyvivo.money.core.ui.theme.tierDiamond
    val tierElite: Color = com.cyvivo.money.core.ui.theme.tierElite

    // ===========================================
    // Dynamic Background Colors (Theme-aware)
    // ===========================================

    @Composable
    fun bgPrimary(): Color {
        // Reading isSystemInDarkTheme here ties the result to the device setting, and callers pick
        // up the new value when they recompose after a configuration change.
        return if (isSystemInDarkTheme()) darkBgPrimary else lightBgPrimary
    }

    @Composable
    fun bgSecondary(): Color {
        return if (isSystemInDarkTheme()) darkBgSecondary else lightBgSecondary
    }

    @Composable
    fun bgCard(): Color {
        return if (isSystemInDarkTheme()) darkBgCard else lightBgCard
    }

    // ===========================================
    // Dynamic Text Colors (Theme-aware)
    // ===========================================

    @Composable
    fun textPrimary(): Color {
        return if (isSystemInDarkTheme()) darkTextPrimary else lightTextPrimary
    }

    @Composable
    fun textSecondary(): Color {
        return if (isSystemInDarkTheme()) darkTextSecondary else lightTextSecondary
    }

    @Composable
    fun textTertiary(): Color {
        return if (isSystemInDarkTheme()) darkTextTertiary else lightTextTertiary
    }

    // ===========================================
    // Dynamic Border Colors (Theme-aware)
    // ===========================================

    @Composable
    fun border(): Color {
        return if (isSystemInDarkTheme()) darkBorderPrimary else lightBorderPrimary
    }

    // ===========================================
    // Helper Functions
    // ===========================================

    /**
     * Gets the appropriate tier color based on tier level (1-7)
     */
    @Composable
    fun tierColor(tier: Int): Color {
        // Only 1 through 7 map to a tier. For example, tierColor(4) returns tierGold, while 0,
        // negative numbers or 8 fall through to Primary instead of failing.
        return when (tier) {
            1 -> tierStarter
            2 -> tierBronze
            3 -> tierSilver
            4 -> tierGold
            5 -> tierPlatinum
            6 -> tierDiamond
            7 -> tierElite
            else -> Primary
        }
    }
}
