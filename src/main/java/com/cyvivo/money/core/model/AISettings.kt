/*
 * Holds an AI opponent's display name, avatar path, difficulty and thinking delay, defaulting to
 * hard difficulty.
 */
package com.cyvivo.money.core.model

/**
 * AI opponent settings.
 */
data class AISettings(
    val displayName: String = "CyviVo AI",
    val avatar: String = "/user/user24.png",
    val difficulty: String = DIFFICULTY_HARD,
    val thinkingDelay: Int = 1000
) {
    /**
     * These difficulty strings match AIRoom's default aiDifficulty value "hard".
     */
    companion object {
        const val DIFFICULTY_EASY = "easy"
        const val DIFFICULTY_MEDIUM = "medium"
        const val DIFFICULTY_HARD = "hard"
    }
}
