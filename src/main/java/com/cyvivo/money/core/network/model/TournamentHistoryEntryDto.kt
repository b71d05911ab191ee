/*
 * Holds one tournament history entry as parsed from network JSON by Moshi, keeping the start, end
 * and joined timestamps as raw strings and the prize and stat values as plain Int, with no
 * conversion here.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, absent count fields such as rank or wins fall back to 0, while a
 * missing or null string field or prizePool makes parsing throw JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class TournamentHistoryEntryDto(
    @Json(name = "tournamentId") val tournamentId: String,
    @Json(name = "tournamentName") val tournamentName: String,
    @Json(name = "tournamentType") val tournamentType: String,
    @Json(name = "gameMode") val gameMode: String,
    @Json(name = "status") val status: String,
    @Json(name = "startTime") val startTime: String,
    @Json(name = "endTime") val endTime: String,
    @Json(name = "prizePool") val prizePool: Int,
    @Json(name = "participantCount") val participantCount: Int = 0,
    @Json(name = "rank") val rank: Int = 0,
    @Json(name = "totalDcp") val totalDcp: Int = 0,
    @Json(name = "gamesPlayed") val gamesPlayed: Int = 0,
    @Json(name = "wins") val wins: Int = 0,
    @Json(name = "prizeWon") val prizeWon: Int = 0,
    @Json(name = "joinedAt") val joinedAt: String,
)
