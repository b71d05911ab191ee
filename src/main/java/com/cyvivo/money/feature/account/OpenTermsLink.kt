/*
 * Launches an ACTION_VIEW intent for the Terms web page through the supplied Context whenever this
 * no-argument action is invoked.
 */
package com.cyvivo.money.feature.account

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the Terms web page. */
internal class OpenTermsLink(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms"))
        )
    }
}
