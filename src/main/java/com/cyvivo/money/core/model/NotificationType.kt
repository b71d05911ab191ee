package com.cyvivo.money.core.model

/**
 * Kind of an in-app notification, from the server's lower-case `type` value.
 */
enum class NotificationType(val value: String) {
    INFO("info"),
    SUCCESS("success"),
    WARNING("warning"),
    PROMO("promo"),
    UPDATE("update");

    companion object {
        /** Unknown values show as [INFO]. */
        fun fromValue(value: String): NotificationType =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: INFO
    }
}
