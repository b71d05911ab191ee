/*
 * Starts an AI match through the game repository and exposes that repository's current AI game
 * stream, which may emit null.
 */
package com.cyvivo.money.domain.usecase.game

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.AIGameResult
import com.cyvivo.money.domain.repository.GameRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Use case for creating an AI match
 */
class CreateAIGameUseCase @Inject constructor(
    private val gameRepository: GameRepository
) {
    suspend operator fun invoke(): Result<AIGameResult> {
        return gameRepository.createAIGame()
    }

    /**
     * Only reads the repository flow; calling it starts no game.
     */
    fun observeAIGame(): Flow<AIGameResult?> {
        return gameRepository.currentAIGame
    }
}
