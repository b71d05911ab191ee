package com.cyvivo.money.core.ui.theme

import androidx.compose.ui.graphics.Color

// ═══════════════════════════════════════════════════════════════════════════
// Yellow scale
// ═══════════════════════════════════════════════════════════════════════════

val yellow50 = Color(0xFFFFFDE7)
/**
 * Literals are 0xAARRGGBB. The leading FF makes every color in this file fully opaque.
 */
val yellow100 = Color(0xFFFFF9C4)
val yellow200 = Color(0xFFFFF59D)
val yellow300 = Color(0xFFFFE066)
val yellow400 = Color(0xFFFFD633)
val yellow500 = Color(0xFFFFD700)
val yellow600 = Color(0xFFFFC107)
val yellow700 = Color(0xFFFFAA00)
val yellow800 = Color(0xFFFF8F00)
val yellow900 = Color(0xFFE65100)
val yellow950 = Color(0xFF8B6914)

// ═══════════════════════════════════════════════════════════════════════════
// Background colors
// ═══════════════════════════════════════════════════════════════════════════

val darkBgPrimary = Color(0xFF0C0118)
val darkBgSecondary = Color(0xFF150A28)
val darkBgTertiary = Color(0xFF1E1038)
val darkBgCard = Color(0xFF1A0D2E)

val lightBgPrimary = Color(0xFFFFFFFF)
val lightBgSecondary = Color(0xFFF8F6FC)
val lightBgTertiary = Color(0xFFF0EDF6)
val lightBgCard = Color(0xFFFFFFFF)

// ═══════════════════════════════════════════════════════════════════════════
// Text colors
// ═══════════════════════════════════════════════════════════════════════════

val darkTextPrimary = Color(0xFFFFFFFF)
val darkTextSecondary = Color(0xFFB8A9D4)
val darkTextTertiary = Color(0xFF7E6B9E)
val darkTextMuted = Color(0xFF5A4878)

val lightTextPrimary = Color(0xFF1A0A2E)
val lightTextSecondary = Color(0xFF4A3866)
/**
 * This is the same value as darkTextTertiary, and lightTextMuted equals darkTextSecondary. Each is
 * a separate val, so editing one leaves the other unchanged.
 */
val lightTextTertiary = Color(0xFF7E6B9E)
val lightTextMuted = Color(0xFFB8A9D4)

// ═══════════════════════════════════════════════════════════════════════════
// Border colors
// ═══════════════════════════════════════════════════════════════════════════

val darkBorderPrimary = Color(0xFF2D1B4E)
val darkBorderSecondary = Color(0xFF3D2B5E)

val lightBorderPrimary = Color(0xFFE0D8EE)
val lightBorderSecondary = Color(0xFFCBC1DD)

// ═══════════════════════════════════════════════════════════════════════════
// Auth screen, gradient, glow and glass card colors
// ═══════════════════════════════════════════════════════════════════════════

val purpleAuthDark = Color(0xFF0C0118)
/**
 * purpleAuthDark equals darkBgPrimary and this equals lightTextPrimary. The values are repeated,
 * not linked.
 */
val purpleAuthMid = Color(0xFF1A0A2E)
val purpleAuthLight = Color(0xFF6B3FA0)
val purpleAuthAccent = Color(0xFF9333EA)

val gradientPurpleStart = Color(0xFF7C3AED)
val gradientPurpleEnd = Color(0xFF4C1D95)
val gradientGoldStart = Color(0xFFFFD700)
val gradientGoldEnd = Color(0xFFFF8F00)

/**
 * These match gradientPurpleStart and gradientGoldStart, which is also yellow500 and tierGold.
 * Each val must be changed on its own.
 */
val glowPurple = Color(0xFF7C3AED)
val glowGold = Color(0xFFFFD700)

/**
 * These equal darkBgCard and darkBorderSecondary respectively.
 */
val cardGlassBg = Color(0xFF1A0D2E)
val cardGlassBorder = Color(0xFF3D2B5E)

// ═══════════════════════════════════════════════════════════════════════════
// Red, green and blue accents
// ═══════════════════════════════════════════════════════════════════════════

val red400 = Color(0xFFEF4444)
val red500 = Color(0xFFDC2626)
val red100Dark = Color(0xFF7F1D1D)
val red200Light = Color(0xFFFEE2E2)

val green400 = Color(0xFF4ADE80)
val green500 = Color(0xFF22C55E)
val green100Dark = Color(0xFF14532D)
val green200Light = Color(0xFFDCFCE7)

val blue400 = Color(0xFF60A5FA)
val blue500 = Color(0xFF3B82F6)

// ═══════════════════════════════════════════════════════════════════════════
// Neutral scale
// ═══════════════════════════════════════════════════════════════════════════

val neutral0 = Color(0xFF000000)
/**
 * neutral0 is black and neutral100 is white, so a higher number means a lighter shade.
 */
val neutral10 = Color(0xFF0F172A)
val neutral15 = Color(0xFF1E293B)
val neutral20 = Color(0xFF334155)
val neutral30 = Color(0xFF475569)
val neutral40 = Color(0xFF64748B)
val neutral50 = Color(0xFF94A3B8)
val neutral60 = Color(0xFFB0BEC5)
val neutral70 = Color(0xFFCBD5E1)
val neutral80 = Color(0xFFE2E8F0)
val neutral90 = Color(0xFFF1F5F9)
val neutral95 = Color(0xFFF8FAFC)
val neutral99 = Color(0xFFFCFCFC)
val neutral100 = Color(0xFFFFFFFF)

// ═══════════════════════════════════════════════════════════════════════════
// Game result and presence colors
// ═══════════════════════════════════════════════════════════════════════════

val winner = Color(0xFF22C55E)
/**
 * winner and online match green500, and loser matches red400. draw is a yellow not found in the
 * Yellow scale.
 */
val loser = Color(0xFFEF4444)
val draw = Color(0xFFFFCC00)

val online = Color(0xFF22C55E)
val offline = Color(0xFF6B7280)

// ═══════════════════════════════════════════════════════════════════════════
// Tier colors
// ═══════════════════════════════════════════════════════════════════════════

val tierStarter = Color(0xFF9CA3AF)
val tierBronze = Color(0xFFCD7F32)
val tierSilver = Color(0xFFC0C0C0)
val tierGold = Color(0xFFFFD700)
val tierPlatinum = Color(0xFFE5E4E2)
val tierDiamond = Color(0xFFB9F2FF)
val tierElite = Color(0xFF9333EA)
