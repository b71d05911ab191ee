package com.cyvivo.money.standin

import java.security.SecureRandom
import java.time.Instant

/*
 * Part of the stand-in server (see StandInServer.kt): all it knows, in memory. Users are found by
 * phone, tokens are random and known only to this store, wallets hold balances that change only
 * through Wallet.post, which records a transaction.
 */

/** The server's settings: what the settings endpoints report and the rules use. */
class Settings {
    var appName = "CyviVo"
    /** A version newer than the app's makes the app offer an update (`-Dstandin.latestVersion=...`). */
    var latestVersion: String = System.getProperty("standin.latestVersion", "1.0")
    var downloadUrl: String = System.getProperty("standin.downloadUrl", "")
    /** Relative: the app resolves it against the server_url setting. */
    var logoPath = "/static/logo.png"
    var currency = "INR"
    var currencySymbol = "\u20B9"
    var platformFeePercent = 20.0
    var entryFees = listOf(0, 5, 10, 20, 50, 100, 200, 500)
    var modes = listOf("2p", "4p", "ai")
    var aiEnabled = true
    var gameDuration2p = 5
    var gameDuration4p = 8
    var turnTimeoutMs = 7000
    var disconnectGraceSeconds = 30
    var maxSkipLives = 3
    /** Seeds the dice of every room opened afterwards (`-Dstandin.diceSeed=42`); unseeded dice are random. */
    var diceSeed: Long? = System.getProperty("standin.diceSeed")?.toLong()
    /** Seconds between game_started and the first turn (the client's 3-2-1-GO). */
    var countdownSeconds = 3
    /** How long the computer thinks before it rolls and before it moves. */
    var aiThinkingDelayMs = 1000L
    /** Whether room/join hands out a session key; with a key, rolls and moves must carry its signature. */
    var signActions = true
    /** Bonus coins that both the referrer and the new user get for a sign-up with a referral code. */
    var referralBonus = 25
    /** The daily spin wheel: free spins a day, and its segments in order (see SpinRoutes.kt). */
    var spinEnabled = true
    var dailySpins = 1
    var spinPrizes = listOf(
        SpinPrize("5 Coins", "CASH", 5, 30, "#22D3EE"), SpinPrize("10 Bonus", "BONUS", 10, 20, "#34D399"),
        SpinPrize("20 Coins", "CASH", 20, 10, "#FBBF24"), SpinPrize("Try again", "NOTHING", 0, 25, "#6B7280"),
        SpinPrize("50 Coins", "CASH", 50, 5, "#F87171"), SpinPrize("Extra spin", "SPIN", 1, 10, "#A78BFA"),
    )
    var accessTokenSeconds = 900

    /** Indian states and union territories a user can declare (ISO 3166-2:IN codes). */
    val states = linkedMapOf(
        "AN" to "Andaman and Nicobar Islands", "AP" to "Andhra Pradesh", "AR" to "Arunachal Pradesh",
        "AS" to "Assam", "BR" to "Bihar", "CH" to "Chandigarh", "CT" to "Chhattisgarh",
        "DH" to "Dadra and Nagar Haveli and Daman and Diu", "DL" to "Delhi", "GA" to "Goa", "GJ" to "Gujarat",
        "HP" to "Himachal Pradesh", "HR" to "Haryana", "JH" to "Jharkhand", "JK" to "Jammu and Kashmir",
        "KA" to "Karnataka", "KL" to "Kerala", "LA" to "Ladakh", "LD" to "Lakshadweep", "MH" to "Maharashtra",
        "ML" to "Meghalaya", "MN" to "Manipur", "MP" to "Madhya Pradesh", "MZ" to "Mizoram", "NL" to "Nagaland",
        "OR" to "Odisha", "PB" to "Punjab", "PY" to "Puducherry", "RJ" to "Rajasthan", "SK" to "Sikkim",
        "TG" to "Telangana", "TN" to "Tamil Nadu", "TR" to "Tripura", "UP" to "Uttar Pradesh",
        "UT" to "Uttarakhand", "WB" to "West Bengal",
    )
    /** States where games for coins are not offered: declaring one is answered with HTTP 451. */
    val restrictedStates = mutableSetOf("AP", "AS", "NL", "OR", "SK", "TG")
}

class Transaction(
    val id: String,
    val category: String,
    val amount: Int,
    val balanceAfter: Int,
    val description: String,
    val createdAt: String,
)

class Wallet {
    var coins = 0
        private set
    var bonusCoins = 0
        private set
    var rewardPoints = 0
        private set
    var bonusSpins = 0
        private set
    var hasActiveSubscription = false
    var matchesPlayed = 0
    var matchesWon = 0
    var coinsSpent = 0
    var pointsEarned = 0
    /** Newest last. */
    val transactions = mutableListOf<Transaction>()

    /**
     * Moves balances by the given (signed) amounts and records one transaction of [category]
     * (e.g. REFERRAL, MATCH_ENTRY, MATCH_WIN, SPIN_REWARD). A balance that would go below zero is
     * refused with HTTP 402 and nothing changes.
     */
    fun post(category: String, description: String, coins: Int = 0, bonusCoins: Int = 0, rewardPoints: Int = 0, bonusSpins: Int = 0): Transaction {
        if (this.coins + coins < 0 || this.bonusCoins + bonusCoins < 0 || this.rewardPoints + rewardPoints < 0 || this.bonusSpins + bonusSpins < 0) {
            throw HttpError(402, "Insufficient balance", "INSUFFICIENT_BALANCE")
        }
        this.coins += coins
        this.bonusCoins += bonusCoins
        this.rewardPoints += rewardPoints
        this.bonusSpins += bonusSpins
        val transaction = Transaction("txn-${transactions.size + 1}-${randomHex(4)}", category, coins + bonusCoins,
            this.coins + this.bonusCoins, description, now())
        transactions += transaction
        return transaction
    }
}

class Referral(val user: User, val bonusEarned: Int, val joinedAt: String)

class User(val id: String, val phone: String, val createdAt: String) {
    var displayName: String? = null
    var avatar: String? = null
    var email: String? = null
    var dateOfBirth: String? = null
    var stateCode: String? = null
    var referralCode: String? = null
    var updatedAt: String = createdAt
    val referrals = mutableListOf<Referral>()
    val wallet = Wallet()
}

class Tokens(val accessToken: String, val refreshToken: String, val expiresIn: Int)

class Store(val settings: Settings = Settings()) {
    val users = linkedMapOf<String, User>()
    /** In-app notifications (NotificationRoutes.kt), oldest first. */
    val notifications = mutableListOf<Notification>()
    private class Session(val user: User, val expiresAt: Long)
    private val accessTokens = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, User>()

    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone }

    fun userByReferralCode(code: String): User? = users.values.firstOrNull { it.referralCode.equals(code, ignoreCase = true) }

    fun createUser(phone: String): User = User("u${users.size + 1}${randomHex(3)}", phone, now()).also { users[it.id] = it }

    fun issueTokens(user: User): Tokens {
        val tokens = Tokens("at-${randomHex(24)}", "rt-${randomHex(24)}", settings.accessTokenSeconds)
        accessTokens[tokens.accessToken] = Session(user, System.currentTimeMillis() + tokens.expiresIn * 1000L)
        refreshTokens[tokens.refreshToken] = user
        return tokens
    }

    fun userForAccessToken(token: String?): User? {
        val session = accessTokens[token ?: return null] ?: return null
        return session.user.takeIf { System.currentTimeMillis() < session.expiresAt }
    }

    /** A refresh token is good once: it yields a new pair and is spent. */
    fun refresh(refreshToken: String): Tokens? = refreshTokens.remove(refreshToken)?.let { issueTokens(it) }

    fun signOut(user: User, accessToken: String?) {
        accessTokens.remove(accessToken)
        refreshTokens.values.removeAll { it === user }
    }

    fun referralCodeOf(user: User): String {
        while (user.referralCode == null) {
            val code = "CV" + randomHex(3).uppercase()
            if (userByReferralCode(code) == null) user.referralCode = code
        }
        return user.referralCode!!
    }
}

private val random = SecureRandom()

fun randomHex(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

fun now(): String = Instant.now().toString()
