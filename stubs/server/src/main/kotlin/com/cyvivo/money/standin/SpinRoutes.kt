/*
 * Spins and the dates of used free spins live only in maps local to registerSpin, so they last as
 * long as the server runs. A spin spends the free allowance first and a wallet bonus spin after
 * that. The segment is found by subtracting weights from a random number below their sum: with
 * weights 5, 3, 2, a draw of 6 passes segment 0 and stops at segment 1.
 */
package com.cyvivo.money.standin

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import kotlin.random.Random

/*
 * Part of the stand-in server (see StandInServer.kt): api/payment/spin... - the daily spin wheel.
 * Each user has Settings.dailySpins free spins a day (UTC) and then spends bonus spins from the
 * wallet. A prize is drawn by weight from Settings.spinPrizes. BONUS coins and an extra SPIN are
 * credited at once; a CASH prize waits to be claimed (within a week), when its coins reach the
 * wallet.
 */

/** A segment of the wheel. [type] is CASH, BONUS, SPIN or NOTHING; [weight] is its relative chance. */
class SpinPrize(val name: String, val type: String, val value: Int, val weight: Int, val color: String)

private class Spin(val id: String, val segment: Int, val prize: SpinPrize, val wonAt: Instant) {
    var claimedAt: Instant? = if (prize.type == "CASH") null else wonAt
    val expiresAt: Instant = wonAt.plus(7, ChronoUnit.DAYS)
}

private fun SpinPrize.json(segment: Int) =
    mapOf("id" to "prize-$segment", "segment" to segment, "name" to name, "type" to type, "value" to value, "color" to color)

private fun Spin.json() = mapOf(
    "id" to id, "segmentWon" to segment, "prizeValue" to prize.value, "claimed" to (claimedAt != null),
    "wonAt" to wonAt.toString(), "claimedAt" to claimedAt?.toString(), "expiresAt" to expiresAt.toString(),
    "prize" to prize.json(segment),
)

internal fun StandInServer.registerSpin() {
    val settings = store.settings
    val spinsOf = HashMap<User, MutableList<Spin>>()
    // Spins the free daily allowance paid for, by user.
    val freeSpins = HashMap<User, MutableList<LocalDate>>()

    fun freeLeft(user: User): Int {
        val today = LocalDate.now(ZoneOffset.UTC)
        return (settings.dailySpins - (freeSpins[user]?.count { it == today } ?: 0)).coerceAtLeast(0)
    }

    fun spinsLeft(user: User) = freeLeft(user) + user.wallet.bonusSpins

    routes.get("api/payment/spin/config") { call ->
        val user = call.user
        reply(mapOf(
            "success" to true,
            "settings" to mapOf("isEnabled" to settings.spinEnabled, "dailySpinLimit" to settings.dailySpins,
                "welcomeMessage" to "Spin the wheel for coins and bonus spins!"),
            "prizes" to settings.spinPrizes.mapIndexed { segment, prize -> prize.json(segment) },
            "spinsRemaining" to spinsLeft(user),
            "spinsUsed" to settings.dailySpins - freeLeft(user),
            "resetsAt" to LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toString(),
        ))
    }

    routes.post("api/payment/spin") { call ->
        val user = call.user
        when {
            !settings.spinEnabled -> return@post reply(mapOf("success" to false, "message" to "The spin wheel is closed"))
            spinsLeft(user) <= 0 -> return@post reply(mapOf("success" to false, "message" to "No spins left today"))
            freeLeft(user) > 0 -> freeSpins.getOrPut(user) { mutableListOf() } += LocalDate.now(ZoneOffset.UTC)
            else -> user.wallet.post("SPIN", "Bonus spin used", bonusSpins = -1)
        }
        var draw = Random.nextInt(settings.spinPrizes.sumOf { it.weight })
        val segment = settings.spinPrizes.indexOfFirst { draw -= it.weight; draw < 0 }
        val spin = Spin("spin-${randomHex(6)}", segment, settings.spinPrizes[segment], Instant.now())
        spinsOf.getOrPut(user) { mutableListOf() } += spin
        when (spin.prize.type) {
            "BONUS" -> user.wallet.post("SPIN_REWARD", "Spin wheel: ${spin.prize.name}", bonusCoins = spin.prize.value)
            "SPIN" -> user.wallet.post("SPIN_REWARD", "Spin wheel: ${spin.prize.name}", bonusSpins = spin.prize.value)
        }
        reply(mapOf("success" to true, "historyId" to spin.id, "segment" to segment, "prize" to spin.prize.json(segment),
            "spinsRemaining" to spinsLeft(user)))
    }

    routes.post("api/payment/spin/claim/{historyId}") { call ->
        val spin = spinsOf[call.user]?.firstOrNull { it.id == call.params["historyId"] }
        val refusal = when {
            spin == null -> "No such spin"
            spin.claimedAt != null -> "This prize was already claimed"
            Instant.now().isAfter(spin.expiresAt) -> "This prize has expired"
            else -> null
        }
        if (refusal != null || spin == null) return@post reply(mapOf("success" to false, "message" to refusal))
        call.user.wallet.post("SPIN_REWARD", "Spin wheel: ${spin.prize.name}", coins = spin.prize.value)
        spin.claimedAt = Instant.now()
        reply(mapOf("success" to true, "prizeType" to spin.prize.type, "value" to spin.prize.value,
            "message" to "${spin.prize.value} coins added to your wallet"))
    }

    routes.get("api/payment/spin/history") { call ->
        val spins = spinsOf[call.user].orEmpty().asReversed()
        val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val offset = call.query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        reply(mapOf("success" to true, "history" to spins.drop(offset).take(limit).map { it.json() }, "total" to spins.size))
    }
}
