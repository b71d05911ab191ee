/*
 * Builds Razorpay Checkout options for a subscription payment and opens the checkout over the
 * given activity. The key ID is set on the Checkout instance. Everything else goes into one JSON
 * options object: fixed branding, INR currency, the amount, optional prefill, a theme and the
 * allowed payment methods. Only a failure while opening is reported here, as an Error event on
 * RazorpayCheckoutBus with code -1.
 */
package com.cyvivo.money.feature.wallet.subscription

import android.app.Activity
import com.razorpay.Checkout
import org.json.JSONObject
import timber.log.Timber

/**
 * Thin wrapper around Razorpay's `Checkout` SDK. Opens the checkout for
 * a subscription; a failure to launch is reported on [RazorpayCheckoutBus].
 */
object RazorpayCheckoutLauncher {
    fun startSubscriptionCheckout(
        activity: Activity,
        keyId: String,
        subscriptionId: String,
        amountPaise: Int,
        userName: String?,
        userEmail: String?,
        userPhone: String?,
    ) {
        val checkout =
            Checkout().apply {
                setKeyID(keyId)
            }

        val options =
            JSONObject().apply {
                put("name", "Playvault")
                put("description", "Playvault Plus Membership")
                put("subscription_id", subscriptionId)
                put("currency", "INR")
                // The amount is in paise, a hundredth of a rupee, so 49900 means 499 rupees.
                put("amount", amountPaise)

                // Only non-blank values are pre-filled.
                val prefill =
                    JSONObject().apply {
                        // Null or blank user fields are left out entirely rather than sent as
                        // empty strings; for example, a null phone produces no contact key.
                        if (!userEmail.isNullOrBlank()) put("email", userEmail)
                        if (!userPhone.isNullOrBlank()) put("contact", userPhone)
                        if (!userName.isNullOrBlank()) put("name", userName)
                    }
                put("prefill", prefill)

                val theme =
                    JSONObject().apply {
                        put("color", "#6750A4")
                    }
                put("theme", theme)

                // Payment methods offered; EMI and pay-later are off.
                val method =
                    JSONObject().apply {
                        put("upi", true)
                        put("card", true)
                        put("netbanking", true)
                        put("wallet", true)
                        put("emi", false)
                        put("paylater", false)
                    }
                put("method", method)
            }

        // Exceptions from open are caught and turned into a bus event, so callers learn of a
        // launch failure only by collecting RazorpayCheckoutBus.events.
        try {
            checkout.open(activity, options)
        } catch (e: Exception) {
            Timber.e(e, "Razorpay Checkout open failed")
            RazorpayCheckoutBus.emitError(
                code = -1,
                description = "Checkout launch failed: ${e.message}",
            )
        }
    }
}
