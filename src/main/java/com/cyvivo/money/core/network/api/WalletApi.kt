/*
 * Retrofit interface for the wallet endpoints; each suspend call performs one HTTP GET and returns
 * the parsed body.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.WalletSummaryResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface WalletApi {

    /**
     * Takes no parameters and fetches the summary separately from the paged transaction list.
     */
    @GET("api/payment/transactions/summary")
    suspend fun getWallet(): WalletSummaryResponse

    /**
     * Paginated transaction list. All query params are optional.
     */
    @GET("api/payment/transactions")
    suspend fun getTransactions(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("type") type: String? = null,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
    ): TransactionListResponse
}
