/*
 * Draws a pending friend request as a card, along with the circular avatar that the friend,
 * request and search rows all reuse. The request card swaps its buttons for a spinner while isBusy
 * is true. FriendAvatar loads the image for a non-null URL after mapping it through AvatarHelper,
 * and otherwise draws the name's initial.
 */
package com.cyvivo.money.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyvivo.money.core.common.AvatarHelper

/** A pending request from another user, with accept and reject; [isBusy] while one of them runs. */
@Composable
fun FriendRequestCard(request: FriendRequest, onAccept: () -> Unit, onReject: () -> Unit, isBusy: Boolean) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            FriendAvatar(request.displayName, request.avatarUrl)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(request.displayName, fontWeight = FontWeight.SemiBold)
                Text(request.timeAgo, style = MaterialTheme.typography.bodySmall)
            }
            // While busy the buttons are removed rather than disabled, so neither onAccept nor
            // onReject can fire until isBusy is false again.
            if (isBusy) {
                CircularProgressIndicator(Modifier.size(24.dp))
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = onAccept) { Text("Accept") }
                    OutlinedButton(onClick = onReject) { Text("Reject") }
                }
            }
        }
    }
}

/** The user's avatar image, or the first letter of their name when they have none. */
@Composable
internal fun FriendAvatar(name: String, avatarUrl: String?) {
    // A 40dp circle filled with the secondary container color, which shows behind the image while
    // it loads and behind the initial.
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(MaterialTheme.colorScheme.secondaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        // A non-null URL is mapped through AvatarHelper.serverAvatarToLocal before the image
        // loads, and the image is cropped to fill the circle.
        if (avatarUrl != null) {
            AsyncImage(
                model = AvatarHelper.serverAvatarToLocal(avatarUrl),
                contentDescription = name,
                contentScale = ContentScale.Crop,
            )
        } else {
            // take(1) on an empty name gives an empty string, so the circle stays blank instead of
            // failing; "ana" shows "A".
            Text(name.take(1).uppercase(), style = MaterialTheme.typography.titleMedium)
        }
    }
}
