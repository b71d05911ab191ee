package com.cyvivo.money.data.mapper

import com.cyvivo.money.core.model.GameMode
import com.cyvivo.money.core.model.Leaderboard
import com.cyvivo.money.core.model.LeaderboardEntry
import com.cyvivo.money.core.model.LeaderboardPeriod
import com.cyvivo.money.core.model.QueueStats
import com.cyvivo.money.core.model.Tournament
import com.cyvivo.money.core.model.TournamentDetail
import com.cyvivo.money.core.model.TournamentHistoryEntry
import com.cyvivo.money.core.model.TournamentLeaderboardEntry
import com.cyvivo.money.core.model.TournamentMatchResult
import com.cyvivo.money.core.model.TournamentStatus
import com.cyvivo.money.core.model.TournamentType
import com.cyvivo.money.core.model.User
import com.cyvivo.money.core.model.UserParticipation
import com.cyvivo.money.core.network.model.LeaderboardDto
import com.cyvivo.money.core.network.model.LeaderboardEntryDto
import com.cyvivo.money.core.network.model.QueueStatsDto
import com.cyvivo.money.core.network.model.TournamentDetailDto
import com.cyvivo.money.core.network.model.TournamentHistoryEntryDto
import com.cyvivo.money.core.network.model.TournamentItemDto
import com.cyvivo.money.core.network.model.TournamentLeaderboardEntryDto
import com.cyvivo.money.core.network.model.TournamentQueueResponse
import com.cyvivo.money.core.network.model.UserParticipationDto

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Period text is matched case-insensitively, and any value other than weekly or monthly becomes
 * ALL_TIME, so "Weekly" maps to WEEKLY and "daily" to ALL_TIME. The final positional 0L fills
 * Leaderboard's last constructor parameter.
 */
fun LeaderboardDto.toDomain(): Leaderboard =
    Leaderboard(
        period = when (period.lowercase()) {
            "weekly" -> LeaderboardPeriod.WEEKLY
            "monthly" -> LeaderboardPeriod.MONTHLY
            else -> LeaderboardPeriod.ALL_TIME
        },
        entries = leaderboard.map { it.toDomain() },
        userRank = userRank?.let {
            // The caller's own rank entry keeps only rank, dcp and gamesWon. Its user has blank
            // fields, and gamesPlayed and earnings are always 0.
            LeaderboardEntry(
                rank = it.rank,
                user = User(id = "", phone = "", name = ""),
                score = it.dcp,
                gamesPlayed = 0,
                wins = it.gamesWon,
                earnings = 0.0
            )
        },
        0L
    )

/**
 * phone is always blank, and gamesPlayed and earnings are always 0 here, whatever the server
 * sends.
 */
fun LeaderboardEntryDto.toDomain(): LeaderboardEntry =
    LeaderboardEntry(
        rank = rank,
        user = User(
            id = userId,
            phone = "",
            name = displayName,
            avatar = avatar
        ),
        score = dcp,
        gamesPlayed = 0,
        wins = gamesWon,
        earnings = 0.0
    )

// Drops fractional seconds and the trailing "Z", parses as UTC; returns 0 when parsing fails.
private fun parseIsoDate(isoString: String): Long {
    // The input loses its end marker before parsing. A value ending in fractional seconds plus Z
    // loses both, and one ending in a bare Z loses just the Z. That leaves a plain date-time that
    // the pattern below can read.
    return try {
        // SimpleDateFormat keeps mutable parse state, so a new instance is built on each call and
        // is never shared between threads.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        // The text is read as UTC, so the returned milliseconds don't depend on the device's time
        // zone.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        // The regex only strips fractional seconds when they are followed by a final Z. The second
        // replace then removes any Z that is left.
        val cleanString = isoString
            .replace(Regex("\\.[0-9]+Z$"), "")
            .replace("Z", "")
        // parse(String) signals failure by throwing ParseException, which the catch below handles;
        // the elvis covers the nullable platform return type.
        formatter.parse(cleanString)?.time ?: 0L
    } catch (e: Exception) {
        // Every failure, malformed text included, returns 0. That result can't be told apart from
        // a timestamp that really is the epoch.
        0L
    }
}

/**
 * The status is matched case-insensitively, and an unrecognised status becomes UPCOMING.
 */
private fun parseStatus(status: String): TournamentStatus = when (status.uppercase()) {
    "UPCOMING" -> TournamentStatus.UPCOMING
    "ACTIVE" -> TournamentStatus.ACTIVE
    "COMPLETED" -> TournamentStatus.COMPLETED
    "CANCELLED" -> TournamentStatus.CANCELLED
    else -> TournamentStatus.UPCOMING
}

/**
 * The type is matched case-insensitively, and an unrecognised type becomes ONE_DAY.
 */
private fun parseType(type: String): TournamentType = when (type.uppercase()) {
    "ONE_DAY" -> TournamentType.ONE_DAY
    "WEEKLY" -> TournamentType.WEEKLY
    else -> TournamentType.ONE_DAY
}

/**
 * The mode is matched case-insensitively, and an unrecognised mode becomes TWO_PLAYER.
 */
private fun parseGameMode(mode: String): GameMode = when (mode.uppercase()) {
    "TWO_PLAYER" -> GameMode.TWO_PLAYER
    "FOUR_PLAYER" -> GameMode.FOUR_PLAYER
    else -> GameMode.TWO_PLAYER
}

/**
 * Start and end times go through parseIsoDate, so a malformed timestamp becomes 0 and the mapping
 * still succeeds. The ten prize fields are copied one-to-one.
 */
fun TournamentItemDto.toDomain(): Tournament =
    Tournament(
        id = id,
        name = name,
        description = description,
        type = parseType(type),
        gameMode = parseGameMode(gameMode),
        status = parseStatus(status),
        startTime = parseIsoDate(startTime),
        endTime = parseIsoDate(endTime),
        prizePool = prizePool,
        entryFee = entryFee,
        firstPrize = firstPrize,
        secondPrize = secondPrize,
        thirdPrize = thirdPrize,
        fourthPrize = fourthPrize,
        fifthPrize = fifthPrize,
        sixthPrize = sixthPrize,
        seventhPrize = seventhPrize,
        eighthPrize = eighthPrize,
        ninthPrize = ninthPrize,
        tenthPrize = tenthPrize,
        maxParticipants = maxParticipants,
        participantCount = participantCount,
        hasJoined = hasJoined
    )

fun TournamentDetailDto.toDomain(): TournamentDetail =
    TournamentDetail(
        id = id,
        name = name,
        description = description,
        type = parseType(type),
        gameMode = parseGameMode(gameMode),
        status = parseStatus(status),
        startTime = parseIsoDate(startTime),
        endTime = parseIsoDate(endTime),
        prizePool = prizePool,
        entryFee = entryFee,
        firstPrize = firstPrize,
        secondPrize = secondPrize,
        thirdPrize = thirdPrize,
        fourthPrize = fourthPrize,
        fifthPrize = fifthPrize,
        sixthPrize = sixthPrize,
        seventhPrize = seventhPrize,
        eighthPrize = eighthPrize,
        ninthPrize = ninthPrize,
        tenthPrize = tenthPrize,
        maxParticipants = maxParticipants,
        participantCount = participantCount,
        matchCount = matchCount,
        leaderboard = leaderboard.map { it.toDomain() },
        userParticipation = userParticipation?.toDomain(),
        userRank = userRank
    )

/**
 * A null displayName becomes "Player"; all other fields, including odId, are copied as is.
 */
fun TournamentLeaderboardEntryDto.toDomain(): TournamentLeaderboardEntry =
    TournamentLeaderboardEntry(
        odId = odId,
        displayName = displayName ?: "Player",
        avatar = avatar,
        totalDcp = totalDcp,
        gamesPlayed = gamesPlayed,
        wins = wins,
        rank = rank
    )

fun UserParticipationDto.toDomain(): UserParticipation =
    UserParticipation(
        odId = odId,
        totalDcp = totalDcp,
        gamesPlayed = gamesPlayed,
        wins = wins,
        rank = rank
    )

/**
 * The queue reply is copied field by field into the match result, with no defaults applied.
 */
fun TournamentQueueResponse.toDomain(): TournamentMatchResult =
    TournamentMatchResult(
        success = success,
        roomId = roomId,
        message = message,
        queuePosition = queuePosition
    )

fun QueueStatsDto.toDomain(): QueueStats =
    QueueStats(
        queue2p = queue2p,
        queue4p = queue4p
    )

/**
 * Four timestamps, including joinedAt, each go through parseIsoDate, so any one of them can
 * independently become 0 on bad input. The type, mode and status strings use the same fallbacks as
 * the tournament mappers.
 */
fun TournamentHistoryEntryDto.toDomain(): TournamentHistoryEntry =
    TournamentHistoryEntry(
        tournamentId = tournamentId,
        tournamentName = tournamentName,
        tournamentType = parseType(tournamentType),
        gameMode = parseGameMode(gameMode),
        status = parseStatus(status),
        startTime = parseIsoDate(startTime),
        endTime = parseIsoDate(endTime),
        prizePool = prizePool,
        participantCount = participantCount,
        rank = rank,
        totalDcp = totalDcp,
        gamesPlayed = gamesPlayed,
        wins = wins,
        prizeWon = prizeWon,
        joinedAt = parseIsoDate(joinedAt)
    )
