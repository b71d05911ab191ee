package com.cyvivo.money.standin

/*
 * Part of the stand-in server (see StandInServer.kt): api/notifications/... - the in-app
 * notifications that are active for an audience, and who has read them or clicked their action.
 * Notifications are put in `store.notifications` by whoever runs the server (a test, say).
 */

/** An in-app notification. [audience] is `all`, `logged_in` or `guest`; [type] is info, success, warning, promo or update. */
class Notification(
    val title: String,
    val message: String,
    val type: String = "info",
    val actionText: String? = null,
    val actionUrl: String? = null,
    val priority: Int = 0,
    val audience: String = "all",
) {
    val id = "n-" + randomHex(4)
    val createdAt = now()
    /** Ids of the users who have read it: it is no longer active for them. */
    val readBy = mutableSetOf<String>()
    /** Ids of the users who clicked its action, once a click. */
    val clickedBy = mutableListOf<String>()

    fun json() = mapOf(
        "id" to id, "title" to title, "message" to message, "type" to type, "actionText" to actionText,
        "actionUrl" to actionUrl, "priority" to priority, "createdAt" to createdAt,
    )
}

internal fun StandInServer.registerNotifications() {
    routes.get("api/notifications/active") { call ->
        val audience = call.query("audience") ?: "logged_in"
        val userId = call.query("userId")
        val active = call.store.notifications.filter { (it.audience == "all" || it.audience == audience) && userId !in it.readBy }
        reply(mapOf("success" to true, "data" to active.map { it.json() }))
    }

    fun Call.notification() = store.notifications.firstOrNull { it.id == string("notificationId") }
        ?: throw HttpError(404, "Notification not found", "NOT_FOUND")

    routes.post("api/notifications/read") { call ->
        call.notification().readBy += call.user.id
        reply(mapOf("success" to true, "message" to "Marked as read"))
    }

    routes.post("api/notifications/click") { call ->
        call.notification().clickedBy += call.user.id
        reply(mapOf("success" to true, "message" to "Click recorded"))
    }
}
