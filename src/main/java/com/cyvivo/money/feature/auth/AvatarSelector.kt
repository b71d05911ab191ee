package com.cyvivo.money.feature.auth

import androidx.compose.runtime.MutableIntState

/**
 * Stores the chosen avatar number in [selectedAvatar].
 */
internal class AvatarSelector(
  private val selectedAvatar: MutableIntState,
) : (Int) -> Unit {
  override fun invoke(avatar: Int) {
    // The number is stored without a range check, and tiles use it to build their asset path.
    selectedAvatar.intValue = avatar
  }
}
