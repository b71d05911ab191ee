/*
 * Billing stand-in for Razorpay Checkout's result callback (the Razorpay SDK can't be had here).
 * Only the members the app calls.
 */
package com.razorpay

interface PaymentResultWithDataListener {
    fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?)
    fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?)
}
