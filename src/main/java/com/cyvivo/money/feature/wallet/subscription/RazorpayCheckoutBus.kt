package com.cyvivo.money.feature.wallet.subscription

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Process-wide hand-off channel for results of the in-flight
 * Razorpay Checkout. Results are pushed here and delivered to
 * whoever collects [events].
 */
object RazorpayCheckoutBus {
    /**
     * All Success fields are nullable, so collectors must handle a missing id or signature.
     */
    sealed interface Event {
        data class Success(
            val razorpayPaymentId: String?,
            val razorpaySignature: String?,
            val razorpayOrderId: String?,
        ) : Event

        data class Error(
            val code: Int,
            val description: String?,
        ) : Event
    }

    // No replay; one extra buffered event, the oldest is dropped on overflow.
    private val _events =
        MutableSharedFlow<Event>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    /**
     * With replay 0, an event emitted while nobody collects is lost, and a later collector never
     * sees it.
     */
    val events: SharedFlow<Event> = _events.asSharedFlow()

    /** Publishes a successful payment result. */
    fun emitSuccess(
        paymentId: String?,
        signature: String?,
        orderId: String?,
    ) {
        // With DROP_OLDEST, tryEmit always succeeds and never suspends, so it can be called
        // outside a coroutine.
        _events.tryEmit(
            Event.Success(
                razorpayPaymentId = paymentId,
                razorpaySignature = signature,
                razorpayOrderId = orderId,
            ),
        )
    }

    /** Publishes a failed checkout. */
    fun emitError(
        code: Int,
        description: String?,
    ) {
        _events.tryEmit(Event.Error(code = code, description = description))
    }
}
