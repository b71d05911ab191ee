/*
 * Billing stand-in for Razorpay Checkout's payment data (the Razorpay SDK can't be had here).
 * Only the members the app calls.
 */
package com.razorpay

class PaymentData(val orderId: String?, val signature: String?)
