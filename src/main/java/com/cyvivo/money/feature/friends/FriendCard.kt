/*
 * Draws one friend as a card: the shared FriendAvatar, the name, an online or offline line, and an
 * invite button; the card holds no state and runs whatever action it is given.
 */
package com.cyvivo.money.feature.friends

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyvivo.money.R
import com.cyvivo.money.core.ui.theme.CyviVoColors

/** One friend: avatar, name, online or offline, and the invite button that runs [action]. */
@Composable
fun FriendCard(friend: Friend, action: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            FriendAvatar(friend.displayName, friend.avatarUrl)
            // weight(1f) gives the text column the width between avatar and button, so the button
            // keeps its size whatever the name's length.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(friend.displayName, fontWeight = FontWeight.SemiBold)
                // Both the label and its color follow isOnline, taken from CyviVoColors.Online and
                // CyviVoColors.Offline.
                Text(
                    if (friend.isOnline) "Online" else "Offline",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (friend.isOnline) CyviVoColors.Online else CyviVoColors.Offline,
                )
            }
            // The button runs the given action directly; the card passes no data to it.
            OutlinedButton(onClick = action) { Text(stringResource(R.string.invite_to_game)) }
        }
    }
}
