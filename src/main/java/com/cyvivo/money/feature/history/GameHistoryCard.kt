/*
 * Draws one finished game as a card with a left and a right column. The game's mode and result
 * enums are first mapped to a label, and the result also to a colour, through when expressions
 * with no else branch. The card reads only the given GameHistory and holds no state.
 */
package com.cyvivo.money.feature.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyvivo.money.core.ui.theme.CyviVoColors

/**
 * One finished game: its mode and opponent (every player in finishing order for a four-player
 * game), when it ended, the result, the entry fee and the prize won.
 */
@Composable
fun GameHistoryCard(game: GameHistory, modifier: Modifier = Modifier) {
    // Used as an expression with no else, so a new GameMode value will not compile until it is
    // given a label here.
    val mode = when (game.mode) {
        GameMode.AI -> "AI Game"
        GameMode.TWO_PLAYER -> "2 Players"
        GameMode.FOUR_PLAYER -> "4 Players"
    }
    // Each branch yields a label paired with its colour, and the pair is split into result and
    // color.
    val (result, color) = when (game.result) {
        GameResult.WIN -> "Won" to CyviVoColors.Winner
        GameResult.LOSS -> "Lost" to CyviVoColors.Loser
        GameResult.DRAW -> "Draw" to CyviVoColors.Draw
    }
    Card(modifier.fillMaxWidth()) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("$mode · vs ${game.opponentName}", fontWeight = FontWeight.SemiBold)
                // The placement list appears only for four-player games. A player with a null
                // displayName is listed as "Player".
                if (game.mode == GameMode.FOUR_PLAYER) {
                    game.players.sortedWith(PlacementComparator()).forEach { player ->
                        Text("${player.placement}. ${player.displayName ?: "Player"}", style = MaterialTheme.typography.bodySmall)
                    }
                }
                Text(game.timeAgo, style = MaterialTheme.typography.bodySmall)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(result, color = color, fontWeight = FontWeight.Bold)
                // toInt drops the fraction, so a fee of 12.9 shows as 12.
                Text("Entry ${game.entryFee.toInt()} coins", style = MaterialTheme.typography.bodySmall)
                // The prize line is omitted unless winningAmount is above zero.
                if (game.winningAmount > 0) Text("Prize ${game.winningAmount.toInt()} coins", color = CyviVoColors.Winner)
            }
        }
    }
}
