package com.cyvivo.money.core.common

/**
 * The server names avatars by the bundled image they show ("/user/user3.png", or "3" from
 * onboarding); the app loads those images from its assets.
 */
object AvatarHelper {
    private const val ASSETS = "file:///android_asset"

    fun serverAvatarToLocal(serverAvatar: String): String = when {
        serverAvatar.startsWith("/user/") -> ASSETS + serverAvatar
        serverAvatar.isNotEmpty() && serverAvatar.all { it.isDigit() } -> "$ASSETS/user/user$serverAvatar.png"
        else -> serverAvatar
    }
}
