/*
 * Opens the download page in whatever app handles a view intent for the address held in the state.
 */
package com.cyvivo.money.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.State

internal class OpenDownloadPage(
    private val context: Context,
    private val downloadUrlState: State<String>
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only state value falls back to a fixed default address.
        val downloadUrl = downloadUrlState.value.ifBlank { "https://downloads.example/" }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
    }
}
