/*
 * Draws the result card shown after a spin: a green-purple tint with the congratulations and prize
 * strings for a win, or a red tint with the better-luck and next-time strings otherwise. The prize
 * comes from the caller's mutable state, while the claim message, claiming flag and last spin
 * history id are read from the view model's state. For an unclaimed cash win it adds a claim
 * button that passes the history id to ClaimPrizeAction. Once the view model sets a claim message,
 * the next recomposition hides the button and the headline switches to the claimed text.
 */
package com.cyvivo.money.feature.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvivo.money.core.common.R
import com.cyvivo.money.core.network.api.SpinPrizeDto

@Composable
internal fun SpinResultContent(
    scope: AnimatedVisibilityScope,
    winningPrize: MutableState<SpinPrizeDto?>,
    state: State<SpinWheelState>,
    viewModel: SpinWheelViewModel,
) {
    val win = winningPrize.value
    // A win needs a prize that is present, has a type other than NOTHING and a value above zero.
    // For example, a CASH prize with value 0 counts as a loss, so it gets the red card and no
    // claim button.
    val isWinner = win != null && win.type != "NOTHING" && win.value > 0
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(
                    colors = if (isWinner) {
                        listOf(
                            Color(0xFF059669).copy(alpha = 0.25f),
                            Color(0xFF7C3AED).copy(alpha = 0.25f),
                        )
                    } else {
                        listOf(
                            Color(0xFFDC2626).copy(alpha = 0.2f),
                            Color(0xFF991B1B).copy(alpha = 0.2f),
                        )
                    },
                ),
            )
            .border(
                1.dp,
                if (isWinner) Color(0xFF34D399).copy(alpha = 0.3f) else Color(0xFFF87171).copy(alpha = 0.3f),
                RoundedCornerShape(16.dp),
            )
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label and the headline below it both branch on isWinner, so they always agree with
        // the card's colours and border.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = if (isWinner) stringResource(R.string.congratulations) else stringResource(R.string.better_luck),
                color = Color.White.copy(alpha = 0.7f),
                fontWeight = FontWeight.Bold,
                letterSpacing = 3.sp,
                style = MaterialTheme.typography.labelLarge,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The headline checks only whether a claim message exists, not what it says, so any
            // message switches it to the claimed text.
            val claimMsg = state.value.claimMessage
            Text(
                text =
                if (isWinner) {
                    // Branch order matters: a claimed prize shows the claimed text even when it is
                    // cash. Only unclaimed cash shows its value, and every other prize type shows
                    // its name.
                    when {
                        claimMsg != null -> stringResource(R.string.prize_claimed)
                        win?.type == "CASH" -> stringResource(R.string.cash_prize_won, win.value)
                        else -> stringResource(R.string.you_won_prize, win?.name ?: "")
                    }
                } else {
                    stringResource(R.string.next_time)
                },
                color = if (isWinner) Color(0xFF34D399) else Color(0xFFF87171),
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // This repeats the claim-message check from above, so the button disappears when the
            // headline changes to the claimed text. It stays visible while a claim is running, but
            // turns grey and shows the claiming label.
            if (isWinner && win?.type == "CASH" && state.value.claimMessage == null) {
                Spacer(modifier = Modifier.height(10.dp))
                // Until lastSpinHistoryId is set, the button is still drawn but cannot be clicked.
                // It is also disabled while isClaiming is true, which stops a second claim from
                // starting during the first.
                val historyId = state.value.lastSpinHistoryId
                Box(
                    modifier =
                        Modifier
                            .width(160.dp)
                            .height(40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(
                                if (state.value.isClaiming) {
                                    // The grey gradient is the only visual cue that a claim is in
                                    // progress. The label below switches between the claiming and
                                    // claim-now strings on the same isClaiming flag.
                                    Brush.horizontalGradient(listOf(Color(0xFF4B5563), Color(0xFF374151)))
                                } else {
                                    Brush.horizontalGradient(listOf(Color(0xFF059669), Color(0xFF10B981)))
                                },
                            ).clickable(
                                enabled = !state.value.isClaiming && historyId != null,
                                onClick = ClaimPrizeAction(historyId, viewModel),
                            ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (state.value.isClaiming) stringResource(R.string.claiming) else stringResource(R.string.claim_now),
                        color = Color.White,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 1.sp,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
