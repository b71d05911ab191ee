/*
 * Describes the client device; platform defaults to "android", other fields optional.
 */
package com.cyvivo.money.core.network.api

data class DeviceInfo(
    val platform: String = "android",
    val model: String? = null,
    val osVersion: String? = null,
)
