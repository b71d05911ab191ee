package com.cyvivo.money.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.core.common.R
import com.cyvivo.money.core.network.api.SpinPrizeDto
import kotlin.random.Random

/** Claims the prize of the spin [historyId]; does nothing without one. */
internal fun ClaimPrizeAction(historyId: String?, viewModel: SpinWheelViewModel): () -> Unit =
    { historyId?.let { viewModel.claimPrize(it) } }

/**
 * The daily spin wheel: the prizes from the spin config on a wheel, the spins left, a spin that
 * stops the wheel on the won segment, the result (with a claim for cash prizes) and any error,
 * which can be cleared.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SpinWheelBottomSheet(onDismiss: () -> Unit, viewModel: SpinWheelViewModel = hiltViewModel()) {
    val state = viewModel.container.stateFlow.collectAsState()
    val confetti = remember { mutableStateListOf<ConfettiParticle>() }
    val frame = remember { mutableLongStateOf(0L) }
    val hasResult = remember { mutableStateOf(false) }
    val waitingForResult = remember { mutableStateOf(false) }
    val winningIndex = remember { mutableIntStateOf(-1) }
    val winningPrize = remember { mutableStateOf<SpinPrizeDto?>(null) }
    val confettiActive = remember { mutableStateOf(false) }
    val loseShake = remember { mutableStateOf(false) }
    val fastSpinning = remember { mutableStateOf(false) }
    val rotation = remember { Animatable(0f) }
    val shake = remember { Animatable(0f) }
    val prizes = state.value.prizes

    // A spin result stops the wheel with the won segment under the pointer (12 o'clock).
    LaunchedEffect(state.value.spinResultKey) {
        val prize = state.value.lastSpinPrize ?: return@LaunchedEffect
        val slice = 360f / prizes.size.coerceAtLeast(1)
        val segment = state.value.lastSpinSegment
        val stop = 360f - (segment + 0.5f) * slice
        rotation.animateTo(rotation.value - rotation.value % 360f + 5 * 360f + stop, tween(3000, easing = FastOutSlowInEasing))
        fastSpinning.value = false
        waitingForResult.value = false
        winningIndex.intValue = segment
        winningPrize.value = prize
        hasResult.value = true
        if (prize.type != "NOTHING" && prize.value > 0) {
            confetti.addAll(List(60) { confettiParticle() })
            confettiActive.value = true
        } else {
            loseShake.value = true
        }
    }
    // A failed spin ends the wait.
    LaunchedEffect(state.value.error) {
        if (state.value.error != null) {
            fastSpinning.value = false
            waitingForResult.value = false
        }
    }
    LaunchedEffect(confettiActive.value) {
        var last = withFrameNanos { it }
        while (confettiActive.value && confetti.isNotEmpty()) {
            withFrameNanos { now ->
                val dt = (now - last) / 1e9f
                last = now
                confetti.forEach { it.x += it.vx * dt; it.y += it.vy * dt; it.vy += 400f * dt; it.rotation += it.rotSpeed * dt; it.life -= dt }
                confetti.removeAll { it.life <= 0f }
                frame.longValue = now
            }
        }
        confettiActive.value = false
    }
    LaunchedEffect(loseShake.value) {
        if (loseShake.value) repeat(3) { shake.animateTo(12f, tween(50)); shake.animateTo(-12f, tween(50)) }
        shake.animateTo(0f)
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Box {
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(stringResource(R.string.spin_and_win), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                state.value.welcomeMessage?.let { Text(it) }
                if (state.value.isLoading) CircularProgressIndicator()
                Text(stringResource(R.string.spins_remaining, state.value.spinsRemaining))
                Box(contentAlignment = Alignment.TopCenter, modifier = Modifier.graphicsLayer { translationX = shake.value }) {
                    Canvas(Modifier.size(200.dp).graphicsLayer { rotationZ = rotation.value }) {
                        val slice = 360f / prizes.size.coerceAtLeast(1)
                        prizes.forEachIndexed { i, prize ->
                            val color = runCatching { Color(android.graphics.Color.parseColor(prize.color)) }.getOrDefault(Color.Gray)
                            drawArc(color, i * slice - 90f, slice, useCenter = true)
                            if (i == winningIndex.intValue) drawArc(Color.White, i * slice - 90f, slice, useCenter = true, style = Stroke(6f))
                        }
                    }
                    Canvas(Modifier.size(32.dp, 40.dp), onDraw = WheelPointerCanvas)
                }
                val canSpin = state.value.isEnabled && !state.value.isSpinning && !waitingForResult.value && state.value.spinsRemaining > 0
                Button(
                    onClick = SpinResetAction(confetti, viewModel, hasResult, waitingForResult, winningIndex, winningPrize, confettiActive, loseShake, fastSpinning),
                    enabled = canSpin,
                ) {
                    Text(
                        when {
                            fastSpinning.value -> stringResource(R.string.spinning)
                            state.value.spinsRemaining <= 0 -> stringResource(R.string.no_spins_left)
                            else -> stringResource(R.string.spin)
                        },
                    )
                }
                AnimatedVisibility(hasResult.value) { SpinResultContent(this, winningPrize, state, viewModel) }
                state.value.error?.let { error ->
                    Text(error, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = { viewModel.clearError() }) { Text(stringResource(R.string.ok)) }
                }
            }
            val drawConfetti = remember { SpinWheelBottomSheetConfettiCanvas(confetti) }
            Canvas(Modifier.matchParentSize()) {
                frame.longValue
                drawConfetti(this)
            }
        }
    }
}

private val confettiColors = listOf(Color(0xFFFBBF24), Color(0xFF34D399), Color(0xFF22D3EE), Color(0xFFF87171), Color(0xFFA78BFA))

private fun confettiParticle() = ConfettiParticle(
    x = Random.nextFloat() * 600f, y = 0f, vx = Random.nextFloat() * 200f - 100f, vy = Random.nextFloat() * 300f,
    rotation = Random.nextFloat() * 360f, rotSpeed = Random.nextFloat() * 360f - 180f,
    width = 10f, height = 14f, life = 2f, maxLife = 2f, color = confettiColors.random(),
)
