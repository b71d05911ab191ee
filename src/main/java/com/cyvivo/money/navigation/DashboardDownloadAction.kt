/*
 * Opens downloadUrl with an ACTION_VIEW intent, so whichever app handles that URL shows it.
 */
package com.cyvivo.money.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

class DashboardDownloadAction(
    private val downloadUrl: String,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // When downloadUrl is empty or holds only whitespace, a fixed built-in URL is opened in
        // its place.
        val url = downloadUrl.ifBlank { "https://download.example/" }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
