/*
 * Draws one round, clickable avatar tile in a lazy grid, with its image loaded from the app's
 * assets. The tile counts as selected when avatarNum equals selectedAvatar. A selected tile gets a
 * 2dp gold gradient border, and every other tile gets a 1dp CardBorder border. A tap passes
 * avatarNum to onAvatarSelected, and the caller must update selectedAvatar for the highlight to
 * move.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

/**
 * Single avatar tile in the avatar selection grid.
 * The selected avatar gets a gold gradient border; the others are dimmed.
 */
@Composable
internal fun LazyGridItemScope.AvatarGridItem(
  avatarNum: Int,
  selectedAvatar: Int,
  onAvatarSelected: (Int) -> Unit,
) {
  val isSelected = selectedAvatar == avatarNum
  // Builds the asset URI from the number, so avatarNum 3 loads user/user3.png from the assets
  // folder.
  val imageModel = "file:///android_asset/user/user$avatarNum.png"
  val imageDescription = "Avatar $avatarNum"

  val size = 48.dp
  // Clip comes before clickable, so the touch area and ripple follow the circle.
  val modifier =
    Modifier
      .size(size)
      .clip(CircleShape)
      .then(
        if (isSelected) {
          Modifier.border(
            width = 2.dp,
            brush = Brush.linearGradient(listOf(GoldPrimary, GoldDark)),
            shape = CircleShape,
          )
        } else {
          Modifier.border(
            width = 1.dp,
            color = CardBorder,
            shape = CircleShape,
          )
        },
      )
      .clickable { onAvatarSelected(avatarNum) }

  Box(modifier = modifier) {
    AsyncImage(
      model = imageModel,
      contentDescription = imageDescription,
      modifier =
        Modifier
          .fillMaxSize()
          .then(
            if (!isSelected) {
              Modifier.background(Color.Black.copy(alpha = 0.3f))
            } else {
              Modifier
            },
          ),
      contentScale = ContentScale.Crop,
    )
  }
}
