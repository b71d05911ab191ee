package com.cyvivo.money.core.game.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Collects state changes from [GameStateManager], reduces the VM's orbit state
 * and emits the side effects for each change.
 */
internal class ConnectStateManagerCollector(
    private val stateManager: GameStateManager,
    private val model: GameViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest drops the rest of a block when a newer state arrives before it finishes.
        stateManager.state.collectLatest { newState ->
            model.intent {
                // The state is replaced first, so the syntax passed below already holds newState.
                reduce { newState }
                with(model) { emitSideEffectsForStateChange(newState) }
            }
        }
    }
}
