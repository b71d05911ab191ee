/*
 * Loads game settings from the server and writes them into Compose state holders owned by the
 * caller. A GET request returns a JSON object, and only when its success flag is true are the fee
 * percent, both durations and, if a non-empty entryFees array is present, the tier list replaced.
 * Missing fields fall back to fixed defaults. Any failure is logged and stops the update at that
 * step, so states already written keep their new values.
 */
package com.cyvivo.money.feature.home

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

import timber.log.Timber

internal suspend fun fetchGameConfig(
    context: Context,
    gameFees: MutableState<GameFees>,
    gameDuration2p: MutableIntState,
    gameDuration4p: MutableIntState,
    tiers: MutableState<List<TierData>>,
) {
    try {
        // The path is appended with no separator, so the server_url resource must supply the
        // trailing slash.
        val url = URL(context.getString(com.cyvivo.money.R.string.server_url) + "api/settings/game-config")
        val connection = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 5000
            readTimeout = 5000
        }
        // Closing in finally releases the connection even when reading throws, for example on an
        // error status.
        val body = try {
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
        val json = JSONObject(body)
        // If success is false or absent, every state keeps its current value.
        if (json.optBoolean("success", false)) {
            val data = json.getJSONObject("data")
            gameFees.value = GameFees(
                platformFeePercent = data.optDouble("platformFeePercent", 20.0),
            )
            gameDuration2p.intValue = data.optInt("gameDuration2p", 5)
            gameDuration4p.intValue = data.optInt("gameDuration4p", 8)
            data.optJSONArray("entryFees")?.let { arr ->
                if (arr.length() > 0) {
                    // A non-integer entry throws here, after fees and durations are already
                    // updated.
                    val fees = (0 until arr.length()).map { arr.getInt(it) }
                    tiers.value = buildTiers(fees)
                }
            }
        }
    } catch (e: Exception) {
        Timber.e(e, "Failed to fetch game config, using defaults")
    }
}
