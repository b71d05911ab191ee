package com.cyvivo.money.core.network.api

import retrofit2.http.GET

/**
 * API for settings/config endpoints: app config, game config, game fees.
 */
interface SettingsApi {

    /**
     * Paths have no leading slash, so they resolve under the Retrofit base URL path.
     */
    @GET("api/settings/app-config")
    suspend fun getAppConfig(): AppConfigResponse

    @GET("api/settings/game-config")
    suspend fun getGameConfig(): GameConfigResponse

    @GET("api/settings/game-fees")
    suspend fun getGameFees(): GameFeesResponse
}
