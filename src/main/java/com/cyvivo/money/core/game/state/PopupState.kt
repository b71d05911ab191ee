package com.cyvivo.money.core.game.state

/**
 * Represents a popup/notification to display
 */
data class PopupState(
    val type: PopupType,
    val message: String = "",
    val duration: Float = 2f,
    val progress: Float = 0f,
    val data: Map<String, Any> = emptyMap()
)
