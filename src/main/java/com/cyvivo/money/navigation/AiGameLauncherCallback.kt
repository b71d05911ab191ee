/*
 * Receives the result of the AI game activity and, when the player chose to play again, asks the
 * home view model to start a fresh AI game.
 */
package com.cyvivo.money.navigation

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.cyvivo.money.feature.home.HomeViewModel
import timber.log.Timber

internal class AiGameLauncherCallback(
    private val homeViewModel: HomeViewModel,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing data intent or a missing extra both count as false, so nothing restarts.
            val playAgain = result.data?.getBooleanExtra("playAgain", false) ?: false
            if (playAgain) {
                Timber.d("Play Again tapped — restarting AI game")
                homeViewModel.createAIGame()
            }
        }
    }
}
