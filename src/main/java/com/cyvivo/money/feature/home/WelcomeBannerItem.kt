/*
 * Shows the welcome banner as one lazy list item and passes the update flag and the update click
 * callback straight through.
 */
package com.cyvivo.money.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Welcome banner with optional update prompt. */
internal class WelcomeBannerItem(private val updateAvailable: Boolean, private val onUpdateClick: () -> Unit) {
	@Composable
	internal fun LazyItemScope.Content() {
		WelcomeBanner(updateAvailable, onUpdateClick)
	}
}
