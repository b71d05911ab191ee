/*
 * Pushes each connection-quality update into game state through an Orbit intent, replacing the
 * previous value.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.socket.ConnectionQuality
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

internal fun GameViewModel.onConnectionQuality(quality: ConnectionQuality) =
    intent { reduce { state.copy(connectionQuality = quality) } }
