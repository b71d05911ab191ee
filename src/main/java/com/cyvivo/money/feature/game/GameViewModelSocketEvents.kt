/*
 * Forwards each socket event to the view model's handleSocketEvent without changing it.
 */
package com.cyvivo.money.feature.game

import com.cyvivo.money.core.socket.model.SocketEvent

internal fun GameViewModel.onSocketEvent(event: SocketEvent) =
    handleSocketEvent(event)
