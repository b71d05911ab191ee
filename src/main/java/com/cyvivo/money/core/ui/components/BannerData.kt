package com.cyvivo.money.core.ui.components

/**
 * Data class representing banner content
 * @param id Unique identifier for the banner
 * @param title Banner title
 * @param message Banner message/description
 * @param type Banner type (default: INFO)
 * @param actionText Optional action text
 * @param actionUrl Optional action URL
 */
data class BannerData(
    val id: String,
    val title: String,
    val message: String,
    val type: BannerType = BannerType.INFO,
    val actionText: String? = null,
    val actionUrl: String? = null
)
