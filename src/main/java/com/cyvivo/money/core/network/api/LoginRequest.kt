/*
 * Login payload of phone and PIN, with optional device details.
 */
package com.cyvivo.money.core.network.api

data class LoginRequest(
  val phone: String,
  val pin: String,
  val deviceInfo: DeviceInfo? = null
)
