/*
 * Retrofit suspend endpoints that fetch active notifications and report reads and clicks, each
 * report returning the shared action response.
 */
package com.cyvivo.money.core.network.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NotificationApi {

    /**
     * Retrofit drops a null query value, so omitting userId sends only audience, which defaults to
     * logged_in.
     */
    @GET("api/notifications/active")
    suspend fun getActiveNotifications(
        @Query("audience") audience: String = "logged_in",
        @Query("userId") userId: String? = null
    ): GetActiveNotificationsResponse

    @POST("api/notifications/read")
    suspend fun markAsRead(
        @Body request: MarkNotificationReadRequest
    ): NotificationActionResponse

    @POST("api/notifications/click")
    suspend fun recordClick(
        @Body request: RecordNotificationClickRequest
    ): NotificationActionResponse
}
