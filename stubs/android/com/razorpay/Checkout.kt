/*
 * Billing stand-in for Razorpay Checkout (the Razorpay SDK can't be had here). Only the members the
 * app calls. It takes no payment: every checkout answers unpaid, through the opening activity's
 * `onPaymentError`, as a buyer who closes the checkout would. No key, option or setting changes
 * that; only a test's own call to [answerNextCheckoutPaid] makes the next checkout answer paid.
 */
package com.razorpay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class Checkout {
    /** Taken and ignored: no key makes the stand-in pay. */
    fun setKeyID(keyId: String) = Unit

    /** Answers later on the main thread, as the real checkout answers when its screen closes. */
    fun open(activity: Activity, options: JSONObject) {
        val listener = activity as PaymentResultWithDataListener
        val paid = paidAnswer?.also { paidAnswer = null }?.invoke(options)
        Handler(Looper.getMainLooper()).post {
            if (paid != null) {
                listener.onPaymentSuccess(paid.first, PaymentData(options.optString("order_id", null), paid.second))
            } else {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed", PaymentData(null, null))
            }
        }
    }

    companion object {
        private const val PAYMENT_CANCELED = 0
        private var paidAnswer: ((JSONObject) -> Pair<String, String>)? = null

        /**
         * For tests only: the next checkout answers paid with the payment id and signature that
         * [answer] gives for the checkout's options.
         */
        fun answerNextCheckoutPaid(answer: (JSONObject) -> Pair<String, String>) {
            paidAnswer = answer
        }
    }
}
