/*
 * Retrofit interface declaring the subscription, rewards, payment and CMS endpoints as suspend
 * calls that return parsed response bodies.
 */
package com.cyvivo.money.core.network.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path. A
 * non-2xx reply throws HttpException instead of returning a body.
 */
interface SubscriptionApi {
    @GET("api/subscription/status")
    suspend fun getStatus(): SubscriptionStatusResponse

    @GET("api/subscription/plans")
    suspend fun getPlans(): SubscriptionPlansResponse

    @POST("api/subscription/create")
    suspend fun createSubscription(@Body request: CreateSubscriptionRequest): CreateSubscriptionResponse

    @POST("api/subscription/cancel")
    suspend fun cancel(@Body request: CancelSubscriptionRequest): CancelSubscriptionResponse

    @POST("api/subscription/verify-payment")
    suspend fun verifyPayment(@Body request: VerifySubscriptionPaymentRequest): VerifySubscriptionPaymentResponse

    @GET("api/subscription/invoices")
    suspend fun getInvoices(): InvoiceListResponse

    @GET("api/rewards/daily-status")
    suspend fun getDailyRewardStatus(): DailyRewardStatusResponse

    /**
     * Sends a POST with no request body.
     */
    @POST("api/rewards/daily-login")
    suspend fun claimDailyReward(): DailyRewardClaimResponse

    @POST("api/subscription/disputes")
    suspend fun raiseDispute(@Body request: DisputeRequest): DisputeResponse

    @POST("api/payment/refund/request")
    suspend fun requestRefund(@Body request: RefundRequest): RefundResponse

    @GET("api/payment/wallet")
    suspend fun getWallet(): WalletIndiaResponse

    @GET("api/payment/match/config")
    suspend fun getMatchConfig(): MatchConfigResponse

    /**
     * The slug is URL-encoded into the path. Language is sent as a query parameter and defaults to
     * en when Kotlin callers omit it.
     */
    @GET("api/cms/pages/{slug}")
    suspend fun getLegalPage(
        @Path("slug") slug: String,
        @Query("language") language: String = "en",
    ): LegalPageResponse
}
