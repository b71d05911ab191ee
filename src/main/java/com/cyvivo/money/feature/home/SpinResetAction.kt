/*
 * Clears the previous spin's result, confetti, shake and claim message, marks the wheel as waiting
 * and spinning fast, then asks the view model to spin. Being a function object, it can be passed
 * straight to a click handler.
 */
package com.cyvivo.money.feature.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.cyvivo.money.core.network.api.SpinPrizeDto

internal class SpinResetAction(
    private val confetti: SnapshotStateList<ConfettiParticle>,
    private val viewModel: SpinWheelViewModel,
    private val hasResult: MutableState<Boolean>,
    private val waitingForResult: MutableState<Boolean>,
    private val winningIndex: MutableIntState,
    private val winningPrize: MutableState<SpinPrizeDto?>,
    private val confettiActive: MutableState<Boolean>,
    private val loseShake: MutableState<Boolean>,
    private val fastSpinning: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        hasResult.value = false
        waitingForResult.value = true
        winningIndex.intValue = -1
        winningPrize.value = null
        confetti.clear()
        confettiActive.value = false
        loseShake.value = false
        viewModel.clearClaimMessage()
        fastSpinning.value = true
        // The spin is requested only after all local state is reset, so nothing from the last
        // result is still set when the new spin starts.
        viewModel.performSpin()
    }
}
