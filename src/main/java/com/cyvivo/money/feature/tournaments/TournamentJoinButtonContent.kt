/*
 * Draws the inside of a tournament's join button: a small black spinner while a join is in
 * progress, otherwise a black semibold label.
 */
package com.cyvivo.money.feature.tournaments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.model.Tournament

@Composable
internal fun RowScope.TournamentJoinButtonContent(
    isJoining: Boolean,
    tournament: Tournament,
) {
    if (isJoining) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.Black,
            strokeWidth = 2.dp
        )
    } else {
        // The fee appears only when positive, so a fee of 50 reads "Join (50 DCP)", while a fee of
        // 0 or below reads "Join Now".
        Text(
            text = if (tournament.entryFee > 0) "Join (${tournament.entryFee} DCP)" else "Join Now",
            color = Color.Black,
            fontWeight = FontWeight.SemiBold
        )
    }
}
