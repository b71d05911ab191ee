package com.cyvivo.money.core.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

private val DarkColorScheme = darkColorScheme(
    primary = yellow500,
    onPrimary = darkBgPrimary,
    secondary = gradientPurpleStart,
    onSecondary = darkTextPrimary,
    tertiary = purpleAuthAccent,
    background = darkBgPrimary,
    onBackground = darkTextPrimary,
    surface = darkBgSecondary,
    onSurface = darkTextPrimary,
    surfaceVariant = darkBgTertiary,
    onSurfaceVariant = darkTextSecondary,
    outline = darkBorderSecondary,
    error = red400,
)

private val LightColorScheme = lightColorScheme(
    primary = yellow700,
    onPrimary = lightTextPrimary,
    secondary = gradientPurpleStart,
    onSecondary = lightBgPrimary,
    tertiary = purpleAuthAccent,
    background = lightBgPrimary,
    onBackground = lightTextPrimary,
    surface = lightBgSecondary,
    onSurface = lightTextPrimary,
    surfaceVariant = lightBgTertiary,
    onSurfaceVariant = lightTextSecondary,
    outline = lightBorderSecondary,
    error = red500,
)

/**
 * The app's Material 3 theme: the dark or light CyviVo palette (or the device's dynamic colours on
 * Android 12+ when [dynamicColor] is set), [CyviVoShapes] and [CyviVoTypography].
 */
@Composable
fun CyviVoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(LocalContext.current) else dynamicLightColorScheme(LocalContext.current)
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    MaterialTheme(colorScheme = colorScheme, typography = CyviVoTypography, shapes = CyviVoShapes, content = content)
}
