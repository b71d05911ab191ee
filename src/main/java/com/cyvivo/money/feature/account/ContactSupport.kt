package com.cyvivo.money.feature.account

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the platform email composer for support contact. */
internal class ContactSupport(private val context: Context) : () -> Unit {
    /**
     * ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email.
     */
    override fun invoke() {
        context.startActivity(
            Intent(Intent.ACTION_SENDTO).apply { data = Uri.parse("mailto:support@app.example") }
        )
    }
}
