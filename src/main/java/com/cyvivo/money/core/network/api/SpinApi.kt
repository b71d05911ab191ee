package com.cyvivo.money.core.network.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API interface for spin wheel endpoints
 */
interface SpinApi {
    
    /**
     * Perform spin
     * POST /api/payment/spin
     */
    @POST("api/payment/spin")
    suspend fun performSpin(): SpinResultResponse
    
    /**
     * Get spin history
     * GET /api/payment/spin/history
     */
    @GET("api/payment/spin/history")
    suspend fun getSpinHistory(
        @Query("limit") limit: Int = 20,
        @Query("offset") offset: Int = 0
    ): SpinHistoryResponse

    /**
     * Claim the prize of a spin history entry.
     * POST /api/payment/spin/claim/:historyId
     */
    @POST("api/payment/spin/claim/{historyId}")
    suspend fun claimPrize(
        @Path("historyId") historyId: String
    ): SpinClaimResponse

    /**
     * Get spin config
     * GET /api/payment/spin/config
     */
    @GET("api/payment/spin/config")
    suspend fun getSpinConfig(): SpinConfigResponse
}
