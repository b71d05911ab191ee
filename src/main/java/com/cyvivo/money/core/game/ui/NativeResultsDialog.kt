package com.cyvivo.money.core.game.ui

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvivo.money.core.game.state.GameState

/**
 * The Android results dialog shown when a game ends: who won, the prize of a cash game, the
 * final order, and the ways out (home, play again for games against the computer, wallet).
 */
class NativeResultsDialog(
    context: Context,
    state: GameState,
    onGoHome: () -> Unit,
    onPlayAgain: (() -> Unit)?,
    onGoToWallet: () -> Unit,
) : Dialog(context) {
    init {
        setCancelable(false)
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        fun line(text: String) = layout.addView(TextView(context).apply { this.text = text })
        fun button(label: String, action: () -> Unit) =
            layout.addView(Button(context).apply { text = label; setOnClickListener { dismiss(); action() } })
        val winnerName = state.winner?.let { state.playerByPosition[it] }?.name ?: "Opponent"
        line(if (state.winner == state.localPlayerPosition) "You Won!" else "Game Over: $winnerName won the game")
        if (state.isCashGame) line("Prize: ${(state.serverWinnerAmount ?: state.prizePool).toInt()} coins")
        state.rankings.forEachIndexed { i, position -> state.playerByPosition[position]?.let { line("${i + 1}. ${it.name}") } }
        button("Home", onGoHome)
        onPlayAgain?.let { button("Play Again", it) }
        button("Wallet", onGoToWallet)
        setContentView(layout)
    }
}
