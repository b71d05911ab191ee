package com.cyvivo.money.feature.wallet.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.datastore.PreferencesDataStore
import com.cyvivo.money.core.network.api.CancelSubscriptionRequest
import com.cyvivo.money.core.network.api.CreateSubscriptionRequest
import com.cyvivo.money.core.network.api.SubscriptionApi
import com.cyvivo.money.core.network.api.VerifySubscriptionPaymentRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

/**
 * Orbit-MVI ViewModel for the subscription screen.
 *
 * Lifecycle:
 *  1. `init` — load plans, then the current status; if either fails, surface error.
 *  2. `onSubscribeClicked(planId)` — creates the subscription server-side,
 *     then emits the LaunchRazorpayCheckout side effect. The screen does
 *     the actual Razorpay SDK launch.
 *  3. Checkout results arrive through `RazorpayCheckoutBus`; a success is
 *     verified with the server, the status is refreshed and
 *     ActivationConfirmed is emitted.
 *  4. `onCancelClicked()` — cancels the subscription and refreshes the status.
 *
 * The VM does not call the Razorpay SDK directly; it posts
 * `LaunchRazorpayCheckout` with the payload (subscription id, key id,
 * prefills), which keeps activity references out of the VM.
 */
@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val api: SubscriptionApi,
    private val prefs: PreferencesDataStore,
) : ViewModel(), ContainerHost<SubscriptionState, SubscriptionSideEffect> {

    override val container: Container<SubscriptionState, SubscriptionSideEffect> =
        container(SubscriptionState())

    init {
        // Forward checkout results from the Razorpay event bus.
        RazorpayCheckoutBus.events.onEach { event ->
            when (event) {
                is RazorpayCheckoutBus.Event.Success ->
                    handleCheckoutSuccess(event.razorpayPaymentId, event.razorpaySignature)
                is RazorpayCheckoutBus.Event.Error ->
                    handleCheckoutError(event.description)
            }
        }.launchIn(viewModelScope)

        // The bus collector is attached before loading starts and lives as long as viewModelScope.
        loadInitial()
    }

    fun loadInitial() = intent {
        reduce { state.copy(loading = true, error = null) }
        try {
            // Requests run in order, so a plans failure skips the status call; on any failure,
            // previously loaded plans and subscription stay in state.
            val plansEnv = api.getPlans()
            val statusEnv = api.getStatus()
            reduce {
                state.copy(
                    loading = false,
                    plans = plansEnv.data?.plans.orEmpty(),
                    status = statusEnv.data,
                    razorpayKeyId = plansEnv.data?.razorpayKeyId,
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "Subscription load failed")
            reduce {
                state.copy(
                    loading = false,
                    error = e.message ?: "Failed to load plans",
                )
            }
        }
    }

    fun onSubscribeClicked(planId: String = "plus_99") = intent {
        // The flag stays true after checkout launches and is cleared only by a checkout result
        // from the bus or by a failure, so repeated taps cannot create a second subscription while
        // one is pending.
        if (state.paymentInProgress) return@intent
        val keyId = state.razorpayKeyId
        // The key from the plans response only gates the flow here; checkout uses the key returned
        // by createSubscription.
        if (keyId.isNullOrBlank()) {
            postSideEffect(
                SubscriptionSideEffect.ShowError("Payments are not available right now"),
            )
            return@intent
        }

        reduce { state.copy(paymentInProgress = true, error = null) }
        try {
            val createEnv = api.createSubscription(CreateSubscriptionRequest(planId))
            // A null data payload is turned into an exception so the catch below reports the
            // server message through both state and ShowError.
            val data = createEnv.data ?: error(createEnv.message ?: "Subscription creation failed")

            // Best-effort prefill from the cached user state.
            val name = runCatching { prefs.userName.first() }.getOrNull()
            // Prefill reads that fail yield null and do not stop the checkout.
            val phone = runCatching { prefs.userPhone.first() }.getOrNull()

            // Keep the subscription id so the checkout result can be verified against it.
            reduce { state.copy(pendingRazorpaySubscriptionId = data.razorpaySubscriptionId) }

            postSideEffect(
                SubscriptionSideEffect.LaunchRazorpayCheckout(
                    keyId = data.razorpayKeyId,
                    razorpaySubscriptionId = data.razorpaySubscriptionId,
                    amountPaise = data.amountPaise,
                    userName = name,
                    userEmail = null,
                    userPhone = phone,
                ),
            )
        } catch (e: Exception) {
            Timber.e(e, "Create subscription failed")
            reduce {
                state.copy(
                    paymentInProgress = false,
                    error = e.message ?: "Could not start checkout",
                )
            }
            postSideEffect(
                SubscriptionSideEffect.ShowError(
                    e.message ?: "Could not start checkout",
                ),
            )
        }
    }

    fun onCancelClicked(reason: String? = null) = intent {
        // Shares the same flag as subscribing, so a cancel is ignored while a checkout is still
        // awaiting its result.
        if (state.paymentInProgress) return@intent
        reduce { state.copy(paymentInProgress = true) }
        try {
            api.cancel(CancelSubscriptionRequest(reason))
            // Refresh status after cancelling.
            val statusEnv = api.getStatus()
            reduce {
                state.copy(
                    status = statusEnv.data,
                    paymentInProgress = false,
                )
            }
            // Posted only after both the cancel and the status refresh succeed; a refresh failure
            // after a successful cancel still goes to the catch block.
            postSideEffect(SubscriptionSideEffect.CancellationConfirmed)
        } catch (e: Exception) {
            Timber.e(e, "Cancel failed")
            reduce {
                state.copy(
                    paymentInProgress = false,
                    error = e.message ?: "Cancellation failed",
                )
            }
        }
    }

    /** Handles a successful checkout result from the bus. */
    private fun handleCheckoutSuccess(
        razorpayPaymentId: String?,
        razorpaySignature: String?,
    ) = intent {
        // The id comes from onSubscribeClicked; a result that arrives with no pending subscription
        // is rejected by the check below rather than verified.
        val rzpSubId = state.pendingRazorpaySubscriptionId
        if (razorpayPaymentId.isNullOrBlank() ||
            razorpaySignature.isNullOrBlank() ||
            rzpSubId.isNullOrBlank()
        ) {
            postSideEffect(
                SubscriptionSideEffect.ShowError(
                    "Payment response missing required fields",
                ),
            )
            // Resetting the flag lets the user start a new checkout after a malformed result.
            reduce { state.copy(paymentInProgress = false, pendingRazorpaySubscriptionId = null) }
            return@intent
        }
        try {
            api.verifyPayment(
                VerifySubscriptionPaymentRequest(
                    razorpayPaymentId = razorpayPaymentId,
                    razorpaySignature = razorpaySignature,
                    razorpaySubscriptionId = rzpSubId,
                ),
            )
            // Refresh status after verification.
            val statusEnv = api.getStatus()
            reduce {
                state.copy(
                    status = statusEnv.data,
                    paymentInProgress = false,
                    pendingRazorpaySubscriptionId = null,
                )
            }
            postSideEffect(SubscriptionSideEffect.ActivationConfirmed)
        } catch (e: Exception) {
            Timber.e(e, "Payment verification failed")
            reduce {
                state.copy(
                    paymentInProgress = false,
                    error = e.message ?: "Verification failed",
                )
            }
            postSideEffect(
                SubscriptionSideEffect.ShowError(
                    e.message ?: "Verification failed",
                ),
            )
        }
    }

    /** Handles a failed or cancelled checkout result from the bus. */
    private fun handleCheckoutError(description: String?) = intent {
        // Fall back to a generic message when no description is given.
        val msg = description?.takeIf { it.isNotBlank() } ?: "Payment cancelled"
        // Clearing the pending id means a success event arriving later for the same checkout fails
        // the missing-fields check instead of being verified.
        reduce { state.copy(paymentInProgress = false, pendingRazorpaySubscriptionId = null) }
        postSideEffect(SubscriptionSideEffect.ShowError(msg))
    }

}
