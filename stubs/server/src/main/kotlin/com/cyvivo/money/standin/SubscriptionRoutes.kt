package com.cyvivo.money.standin

import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/*
 * Part of the stand-in server (see StandInServer.kt): api/subscription/... - the Plus plan, the
 * signed-in user's subscription (create, verify-payment, cancel, status) and payment disputes -
 * and api/cms/pages/{slug}, the legal pages. It takes no money: a subscription turns active only
 * when verify-payment brings a payment that the payment gateway recorded for that very
 * subscription, signed with the gateway's secret. Here the gateway's side is [payCheckout], which
 * only a test calls (the app's checkout stand-in always answers unpaid).
 */

class Plan(val id: String, val name: String, val amountPaise: Int, val cycleDays: Long) {
    val coinsOnGrant = 1000
    val pointsOnGrant = 100
    val bonusSpinsOnGrant = 2
}

class Subscription(val id: String, val razorpayId: String, val user: User, val plan: Plan) {
    /** created, then active once a payment is verified. */
    var status = "created"
    var periodStart: Instant? = null
    var periodEnd: Instant? = null
    var autoRenew = true
    var cancelledAt: String? = null
}

class Dispute(val id: String, val caseNumber: String, val user: User, val category: String, val subject: String,
    val description: String, val referenceId: String?, val createdAt: String)

/** What billing keeps: plans, subscriptions, the gateway's payments, disputes. */
class Billing {
    /** The Razorpay key id the plans report; blank means payments are off. */
    var keyId = "rzp_test_standin"
    private val keySecret = randomHex(16)
    val plans = listOf(Plan("plus_99", "CyviVo Plus", 9900, 30))
    val subscriptions = mutableListOf<Subscription>()
    /** Payment id -> the subscription the gateway took it for. */
    val payments = HashMap<String, Subscription>()
    val disputes = mutableListOf<Dispute>()

    fun signature(paymentId: String, razorpaySubscriptionId: String): String =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(keySecret.toByteArray(), "HmacSHA256")) }
            .doFinal("$paymentId|$razorpaySubscriptionId".toByteArray()).joinToString("") { "%02x".format(it) }

    fun activeOf(user: User): Subscription? =
        subscriptions.lastOrNull { it.user === user && it.status == "active" && Instant.now() < it.periodEnd }
}

/**
 * The payment gateway's side of a paid checkout, for tests only: records a payment for the
 * subscription and returns its payment id and signature, which the app then sends to verify-payment.
 */
fun StandInServer.payCheckout(razorpaySubscriptionId: String): Pair<String, String> = synchronized(store) {
    val subscription = billing.subscriptions.first { it.razorpayId == razorpaySubscriptionId && it.status == "created" }
    val paymentId = "pay_" + randomHex(7)
    billing.payments[paymentId] = subscription
    paymentId to billing.signature(paymentId, razorpaySubscriptionId)
}

private val legalPages = mapOf(
    "about" to ("About" to "<p>%s: Ludo played for coins with friends and players across India.</p>"),
    "terms" to ("Terms & Conditions" to "<p>%s is for players aged 18 and over, in states where games for coins are permitted. Coins have no cash value.</p>"),
    "privacy" to ("Privacy Policy" to "<p>%s keeps your phone number, profile and game history to run your account, and shares them with no one.</p>"),
    "refund-policy" to ("Refund Policy" to "<p>Entry coins of a match that does not start are refunded to your %s wallet.</p>"),
    "subscription-terms" to ("Subscription Terms" to "<p>%s Plus renews every 30 days until you cancel auto-renew.</p>"),
    "cancellation-policy" to ("Cancellation Policy" to "<p>Cancel %s Plus auto-renew at any time from the Wallet. Your benefits continue until the end of the paid period; a started period is not refunded. Coins have no cash value and cannot be withdrawn.</p>"),
    "grievance-redressal" to ("Grievance Redressal" to "<p>Raise a dispute from the %s Wallet; each gets a case number and an answer within 15 days.</p>"),
)

internal fun StandInServer.registerSubscription() {
    fun planDto(plan: Plan) = mapOf(
        "planId" to plan.id, "name" to plan.name, "amountPaise" to plan.amountPaise, "currency" to store.settings.currency,
        "cycleDays" to plan.cycleDays, "autoRenew" to true,
        "benefits" to mapOf("coinsOnGrant" to plan.coinsOnGrant, "pointsOnGrant" to plan.pointsOnGrant, "bonusSpinsOnGrant" to plan.bonusSpinsOnGrant),
    )

    fun subscriptionDto(s: Subscription) = mapOf(
        "id" to s.id, "planId" to s.plan.id, "status" to s.status, "amountPaise" to s.plan.amountPaise,
        "currency" to store.settings.currency, "currentPeriodStart" to s.periodStart?.toString(),
        "currentPeriodEnd" to s.periodEnd?.toString(), "autoRenew" to s.autoRenew, "cancelledAt" to s.cancelledAt,
        "nextRenewalAt" to s.periodEnd?.takeIf { s.autoRenew }?.toString(),
    )

    routes.get("api/subscription/plans") {
        reply(mapOf("success" to true, "data" to mapOf(
            "plans" to billing.plans.map(::planDto), "razorpayKeyId" to billing.keyId, "enabled" to billing.keyId.isNotBlank(),
        )))
    }

    routes.get("api/subscription/status") { call ->
        val active = billing.activeOf(call.user)
        val wallet = call.user.wallet
        reply(mapOf("success" to true, "data" to mapOf(
            "active" to (active != null), "subscription" to active?.let(::subscriptionDto), "coinsBalance" to wallet.coins,
            "rewardPoints" to wallet.rewardPoints, "bonusCoinsBalance" to wallet.bonusCoins,
        )))
    }

    routes.post("api/subscription/create") { call ->
        val plan = billing.plans.firstOrNull { it.id == (call.string("planId") ?: "plus_99") }
            ?: throw HttpError(404, "No such plan", "PLAN_NOT_FOUND")
        if (billing.keyId.isBlank()) throw HttpError(503, "Payments are not available right now", "PAYMENTS_DISABLED")
        if (billing.activeOf(call.user) != null) throw HttpError(409, "You already have an active subscription", "ALREADY_SUBSCRIBED")
        val subscription = Subscription("subn-" + randomHex(6), "sub_" + randomHex(7), call.user, plan)
        billing.subscriptions += subscription
        reply(mapOf("success" to true, "data" to mapOf(
            "subscriptionId" to subscription.id, "razorpaySubscriptionId" to subscription.razorpayId,
            "razorpayKeyId" to billing.keyId, "amountPaise" to plan.amountPaise, "currency" to store.settings.currency,
        )))
    }

    // Active only for a payment the gateway took for this user's pending subscription, with its signature.
    routes.post("api/subscription/verify-payment") { call ->
        val paymentId = call.string("razorpayPaymentId")
        val subscription = billing.subscriptions.firstOrNull { it.razorpayId == call.string("razorpaySubscriptionId") && it.user === call.user }
            ?: throw HttpError(404, "No such subscription", "SUBSCRIPTION_NOT_FOUND")
        if (subscription.status != "created" || paymentId == null || billing.payments[paymentId] !== subscription ||
            call.string("razorpaySignature") != billing.signature(paymentId, subscription.razorpayId)
        ) throw HttpError(400, "Payment verification failed", "PAYMENT_VERIFICATION_FAILED")
        val plan = subscription.plan
        subscription.status = "active"
        subscription.periodStart = Instant.now()
        subscription.periodEnd = Instant.now().plus(plan.cycleDays, ChronoUnit.DAYS)
        call.user.wallet.post("SUBSCRIPTION_GRANT", "${plan.name} activated", coins = plan.coinsOnGrant,
            rewardPoints = plan.pointsOnGrant, bonusSpins = plan.bonusSpinsOnGrant)
        call.user.wallet.hasActiveSubscription = true
        reply(mapOf("success" to true, "message" to "Subscription active", "data" to mapOf("active" to true)))
    }

    // Stops auto-renew; the benefits run to the end of the paid period.
    routes.post("api/subscription/cancel") { call ->
        val subscription = billing.activeOf(call.user) ?: throw HttpError(404, "No active subscription", "NO_ACTIVE_SUBSCRIPTION")
        subscription.autoRenew = false
        subscription.cancelledAt = subscription.cancelledAt ?: now()
        reply(mapOf("success" to true, "message" to "Auto-renew disabled", "data" to mapOf(
            "cancelled" to true, "benefitsUntil" to subscription.periodEnd.toString(),
        )))
    }

    routes.post("api/subscription/disputes") { call ->
        val category = call.string("category")?.trim().orEmpty()
        val subject = call.string("subject")?.trim().orEmpty()
        val description = call.string("description")?.trim().orEmpty()
        if (category.isEmpty() || subject.isEmpty() || description.length < 10) {
            throw HttpError(400, "Category and subject required, description at least 10 characters", "VALIDATION_ERROR")
        }
        val dispute = Dispute("dsp-" + randomHex(6), "CV-%05d".format(billing.disputes.size + 1), call.user, category, subject,
            description, call.string("referenceId"), now())
        billing.disputes += dispute
        reply(mapOf("success" to true, "message" to "Dispute raised", "data" to mapOf(
            "id" to dispute.id, "caseNumber" to dispute.caseNumber, "category" to dispute.category,
            "subject" to dispute.subject, "status" to "open", "createdAt" to dispute.createdAt,
        )))
    }

    // Pages are in English only; another language gets the English page.
    routes.get("api/cms/pages/{slug}") { call ->
        val slug = call.params.getValue("slug")
        val (title, body) = legalPages[slug] ?: throw HttpError(404, "Page not found", "PAGE_NOT_FOUND")
        reply(mapOf("success" to true, "data" to mapOf(
            "id" to "page-$slug", "slug" to slug, "title" to title, "content" to "<h1>$title</h1>" + body.format(store.settings.appName),
            "pageType" to "policy", "language" to "en",
        )))
    }
}
