package com.cyvivo.money

import android.os.Looper
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app's Compose effects (side-effect collectors, `rememberCoroutineScope`, `collectAsState`)
 * on the test's main thread, as Android runs them on its main thread: give [dispatcher] to the
 * compose rule as its effect context (`createEmptyComposeRule(effects.dispatcher)`), so that effects
 * resume through it rather than on the OkHttp or Orbit thread that resumed them, and put this rule
 * outside the compose rule. Each wait for idle (before a click, a text input or an assertion) first runs what the
 * dispatcher holds, on the main thread: Robolectric polls this idling resource there.
 */
class EffectsOnTheMainThread : ExternalResource() {
    val dispatcher = StandardTestDispatcher()

    private val pendingEffects = object : IdlingResource {
        override fun getName() = "app effects"
        override fun isIdleNow(): Boolean {
            dispatcher.scheduler.runCurrent()
            return true
        }
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }

    override fun before() { IdlingRegistry.getInstance().register(pendingEffects) }

    // The effects that the test's end cancelled run to their end (their finally blocks), then what that
    // leaves for the main thread: Robolectric drops what is still queued there once the test is over.
    override fun after() {
        IdlingRegistry.getInstance().unregister(pendingEffects)
        dispatcher.scheduler.runCurrent()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
