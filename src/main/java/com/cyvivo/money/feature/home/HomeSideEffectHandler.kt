/*
 * Routes each home side effect to its outcome. It navigates to a new AI game with its result,
 * resumes a saved game, or shows the error message in a short Toast using the held context.
 */
package com.cyvivo.money.feature.home

import android.content.Context
import android.widget.Toast
import com.cyvivo.money.core.game.save.SavedGameInfo
import com.cyvivo.money.core.model.AIGameResult

/** Handles a [HomeSideEffect] by dispatching to the appropriate callback or Toast. */
internal class HomeSideEffectHandler(
	private val onNavigateToAIGame: (AIGameResult) -> Unit,
	private val onResumeAIGame: (SavedGameInfo) -> Unit,
	private val context: Context
) {
	fun handle(effect: HomeSideEffect) {
		when (effect) {
			is HomeSideEffect.NavigateToAIGame -> onNavigateToAIGame(effect.aiGameResult)
			is HomeSideEffect.ResumeAIGame -> onResumeAIGame(effect.savedGame)
			is HomeSideEffect.ShowError -> Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
		}
	}
}
