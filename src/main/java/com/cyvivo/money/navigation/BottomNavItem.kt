/*
 * Pairs a route with its title resource and icon asset.
 */
package com.cyvivo.money.navigation

/**
 * Value equality covers all three fields.
 */
data class BottomNavItem(
    val route: String,
    val titleResId: Int,
    val iconAsset: String
)
