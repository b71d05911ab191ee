package com.cyvivo.money.core.ui.theme

import androidx.compose.ui.graphics.Color

// ═══════════════════════════════════════════════════════════════════════════
// Yellow scale
// ═══════════════════════════════════════════════════════════════════════════

val Yellow50 = Color(0xFFFFFDE7)
/**
 * Literals are 0xAARRGGBB. The leading FF makes every color in this file fully opaque.
 */
val Yellow100 = Color(0xFFFFF9C4)
val Yellow200 = Color(0xFFFFF59D)
val Yellow300 = Color(0xFFFFE066)
val Yellow400 = Color(0xFFFFD633)
val Yellow500 = Color(0xFFFFD700)
val Yellow600 = Color(0xFFFFC107)
val Yellow700 = Color(0xFFFFAA00)
val Yellow800 = Color(0xFFFF8F00)
val Yellow900 = Color(0xFFE65100)
val Yellow950 = Color(0xFF8B6914)

// ═══════════════════════════════════════════════════════════════════════════
// Background colors
// ═══════════════════════════════════════════════════════════════════════════

val DarkBgPrimary = Color(0xFF0C0118)
val DarkBgSecondary = Color(0xFF150A28)
val DarkBgTertiary = Color(0xFF1E1038)
val DarkBgCard = Color(0xFF1A0D2E)

val LightBgPrimary = Color(0xFFFFFFFF)
val LightBgSecondary = Color(0xFFF8F6FC)
val LightBgTertiary = Color(0xFFF0EDF6)
val LightBgCard = Color(0xFFFFFFFF)

// ═══════════════════════════════════════════════════════════════════════════
// Text colors
// ═══════════════════════════════════════════════════════════════════════════

val DarkTextPrimary = Color(0xFFFFFFFF)
val DarkTextSecondary = Color(0xFFB8A9D4)
val DarkTextTertiary = Color(0xFF7E6B9E)
val DarkTextMuted = Color(0xFF5A4878)

val LightTextPrimary = Color(0xFF1A0A2E)
val LightTextSecondary = Color(0xFF4A3866)
/**
 * This is the same value as DarkTextTertiary, and LightTextMuted equals DarkTextSecondary. Each is
 * a separate val, so editing one leaves the other unchanged.
 */
val LightTextTertiary = Color(0xFF7E6B9E)
val LightTextMuted = Color(0xFFB8A9D4)

// ═══════════════════════════════════════════════════════════════════════════
// Border colors
// ═══════════════════════════════════════════════════════════════════════════

val DarkBorderPrimary = Color(0xFF2D1B4E)
val DarkBorderSecondary = Color(0xFF3D2B5E)

val LightBorderPrimary = Color(0xFFE0D8EE)
val LightBorderSecondary = Color(0xFFCBC1DD)

// ═══════════════════════════════════════════════════════════════════════════
// Auth screen, gradient, glow and glass card colors
// ═══════════════════════════════════════════════════════════════════════════

val PurpleAuthDark = Color(0xFF0C0118)
/**
 * PurpleAuthDark equals DarkBgPrimary and this equals LightTextPrimary. The values are repeated,
 * not linked.
 */
val PurpleAuthMid = Color(0xFF1A0A2E)
val PurpleAuthLight = Color(0xFF6B3FA0)
val PurpleAuthAccent = Color(0xFF9333EA)

val GradientPurpleStart = Color(0xFF7C3AED)
val GradientPurpleEnd = Color(0xFF4C1D95)
val GradientGoldStart = Color(0xFFFFD700)
val GradientGoldEnd = Color(0xFFFF8F00)

/**
 * These match GradientPurpleStart and GradientGoldStart, which is also Yellow500 and TierGold.
 * Each val must be changed on its own.
 */
val GlowPurple = Color(0xFF7C3AED)
val GlowGold = Color(0xFFFFD700)

/**
 * These equal DarkBgCard and DarkBorderSecondary respectively.
 */
val CardGlassBg = Color(0xFF1A0D2E)
val CardGlassBorder = Color(0xFF3D2B5E)

// ═══════════════════════════════════════════════════════════════════════════
// Red, green and blue accents
// ═══════════════════════════════════════════════════════════════════════════

val Red400 = Color(0xFFEF4444)
val Red500 = Color(0xFFDC2626)
val Red100Dark = Color(0xFF7F1D1D)
val Red200Light = Color(0xFFFEE2E2)

val Green400 = Color(0xFF4ADE80)
val Green500 = Color(0xFF22C55E)
val Green100Dark = Color(0xFF14532D)
val Green200Light = Color(0xFFDCFCE7)

val Blue400 = Color(0xFF60A5FA)
val Blue500 = Color(0xFF3B82F6)

// ═══════════════════════════════════════════════════════════════════════════
// Neutral scale
// ═══════════════════════════════════════════════════════════════════════════

val Neutral0 = Color(0xFF000000)
/**
 * Neutral0 is black and Neutral100 is white, so a higher number means a lighter shade.
 */
val Neutral10 = Color(0xFF0F172A)
val Neutral15 = Color(0xFF1E293B)
val Neutral20 = Color(0xFF334155)
val Neutral30 = Color(0xFF475569)
val Neutral40 = Color(0xFF64748B)
val Neutral50 = Color(0xFF94A3B8)
val Neutral60 = Color(0xFFB0BEC5)
val Neutral70 = Color(0xFFCBD5E1)
val Neutral80 = Color(0xFFE2E8F0)
val Neutral90 = Color(0xFFF1F5F9)
val Neutral95 = Color(0xFFF8FAFC)
val Neutral99 = Color(0xFFFCFCFC)
val Neutral100 = Color(0xFFFFFFFF)

// ═══════════════════════════════════════════════════════════════════════════
// Game result and presence colors
// ═══════════════════════════════════════════════════════════════════════════

val Winner = Color(0xFF22C55E)
/**
 * Winner and Online match Green500, and Loser matches Red400. Draw is a yellow not found in the
 * Yellow scale.
 */
val Loser = Color(0xFFEF4444)
val Draw = Color(0xFFFFCC00)

val Online = Color(0xFF22C55E)
val Offline = Color(0xFF6B7280)

// ═══════════════════════════════════════════════════════════════════════════
// Tier colors
// ═══════════════════════════════════════════════════════════════════════════

val TierStarter = Color(0xFF9CA3AF)
val TierBronze = Color(0xFFCD7F32)
val TierSilver = Color(0xFFC0C0C0)
val TierGold = Color(0xFFFFD700)
val TierPlatinum = Color(0xFFE5E4E2)
val TierDiamond = Color(0xFFB9F2FF)
val TierElite = Color(0xFF9333EA)
