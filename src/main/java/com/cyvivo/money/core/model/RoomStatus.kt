/*
 * Five serializable room states; kotlinx serialization writes each as its constant name, so
 * renaming a constant changes the wire format.
 */
package com.cyvivo.money.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class RoomStatus {
    WAITING,
    READY,
    IN_PROGRESS,
    COMPLETED,
    CANCELLED,
}
