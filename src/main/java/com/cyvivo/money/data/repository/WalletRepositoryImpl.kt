/*
 * Fetches the user's wallet and transaction history from WalletApi, turns the network responses
 * into Wallet and Transaction models, and wraps each outcome in Result. getWallet returns the copy
 * held in memory while it is less than 30 seconds old; otherwise it falls through to
 * refreshWallet. refreshWallet fetches the wallet, stores it with a timestamp under cacheLock, and
 * publishes it to the wallet flow. invalidateCache clears the stored copy so the next getWallet
 * goes to the network. Transactions are not cached: each call maps the DTO strings for type,
 * status and time through the private helpers.
 */
package com.cyvivo.money.data.repository

import com.cyvivo.money.core.model.Transaction
import com.cyvivo.money.core.model.TransactionStatus
import com.cyvivo.money.core.model.TransactionType
import com.cyvivo.money.core.model.Wallet
import com.cyvivo.money.core.network.api.WalletApi
import com.cyvivo.money.domain.repository.WalletRepository

import java.time.Instant

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import timber.log.Timber

@Singleton
class WalletRepositoryImpl @Inject constructor(
    private val walletApi: WalletApi
) : WalletRepository {

    /**
     * Starts at null and changes only when refreshWallet succeeds, so collectors see nothing until
     * the first successful fetch.
     */
    private val _wallet = MutableStateFlow<Wallet?>(null)
    override val wallet: Flow<Wallet?> = _wallet.asStateFlow()

    // Cache with TTL
    @Volatile
    private var cachedWallet: Wallet? = null
    @Volatile
    private var cacheTime: Long = 0
    private val cacheLock = Any()
    private val CACHE_TTL_MS = 30_000L // 30 seconds

    /**
     * Invalidates the wallet cache.
     */
    fun invalidateCache() {
        // Clearing under the same lock that getWallet checks lets a check already in progress
        // finish before the reset; the next getWallet then sees null and refetches.
        synchronized(cacheLock) {
            cachedWallet = null
            cacheTime = 0
        }
        Timber.d("Wallet cache invalidated")
    }

    override suspend fun getWallet(): com.cyvivo.money.core.common.Result<Wallet> {
        // Check memory cache
        synchronized(cacheLock) {
            val currentTime = System.currentTimeMillis()
            // Example: a wallet stored at cacheTime 100_000 is returned for a call at 129_999
            // (29_999 < 30_000), but a call at 130_000 finds it stale and refreshes. After
            // invalidateCache, cachedWallet is null, so the check always misses.
            if (cachedWallet != null && (currentTime - cacheTime) < CACHE_TTL_MS) {
                return com.cyvivo.money.core.common.Result.Success(cachedWallet!!)
            }
        }

        // Cache miss - fetch from network
        return refreshWallet()
    }

    override suspend fun refreshWallet(): com.cyvivo.money.core.common.Result<Wallet> {
        return try {
            val summary = walletApi.getWallet()
            val currentBalance = summary.currentBalance
            // When currentBalance is absent, every balance is 0 and hasActiveSubscription is false.
            val wallet = Wallet(
                userId = "",
                coinsBalance = (if (currentBalance != null) currentBalance.coinsBalance
                    else 0),
                bonusCoinsBalance = (if (currentBalance != null) currentBalance.bonusCoinsBalance
                    else 0),
                rewardPoints = (if (currentBalance != null) currentBalance.rewardPoints
                    else 0),
                bonusSpinsBalance = (if (currentBalance != null) currentBalance.bonusSpinsBalance
                    else 0),
                hasActiveSubscription = (if (currentBalance != null) currentBalance.hasActiveSubscription
                    else false),
                currency = "INR"
            )

            // The cache is written before the flow value, so a collector that reacts to the new
            // wallet by calling getWallet receives that same wallet from the cache.
            synchronized(cacheLock) {
                cachedWallet = wallet
                cacheTime = System.currentTimeMillis()
            }
            _wallet.value = wallet

            com.cyvivo.money.core.common.Result.Success(wallet)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure becomes Result.Error. The cache and flow keep their previous values.
            com.cyvivo.money.core.common.Result.Error(e, e.message)
        }
    }

    override suspend fun getTransactions(page: Int, limit: Int, type: String?): com.cyvivo.money.core.common.Result<List<Transaction>> {
        return try {
            val response = walletApi.getTransactions(page, limit, type)
            // Each DTO becomes exactly one Transaction in the same order, and an empty list from
            // the API gives Success with an empty list.
            val transactions = response.transactions.map { dto ->
                Transaction(
                    id = dto.id,
                    walletId = "",
                    type = mapType(dto.type, dto.category),
                    amount = dto.amount,
                    status = mapStatus(dto.status),
                    description = dto.description.orEmpty(),
                    orderId = null,
                    matchId = null,
                    createdAt = parseIso8601(dto.createdAt),
                    updatedAt = parseIso8601(dto.createdAt)
                )
            }
            com.cyvivo.money.core.common.Result.Success(transactions)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            com.cyvivo.money.core.common.Result.Error(e, e.message)
        }
    }

    // category takes precedence over type when provided
    private fun mapType(type: String, category: String?): TransactionType {
        // Branches test substrings from top to bottom, so order decides overlaps. For example,
        // "SPIN_BONUS" becomes SPIN_REWARD rather than BONUS, and "MATCH_REFUND" is matched before
        // the generic REFUND branch. With category "subscription_grant", the uppercased value
        // "SUBSCRIPTION_GRANT" contains both words and maps to SUBSCRIPTION_GRANT.
        val t = (category ?: type).uppercase()
        return when {
            t.contains("SUBSCRIPTION") && t.contains("GRANT") -> TransactionType.SUBSCRIPTION_GRANT
            t.contains("SUBSCRIPTION")           -> TransactionType.SUBSCRIPTION_PURCHASE
            t.contains("MATCH_ENTRY")            -> TransactionType.MATCH_ENTRY
            t.contains("MATCH_REFUND")           -> TransactionType.MATCH_REFUND
            t.contains("MATCH_WIN")  || t.contains("GAME_WIN") -> TransactionType.MATCH_WIN
            t.contains("SPIN")                                -> TransactionType.SPIN_REWARD
            t.contains("BONUS")                               -> TransactionType.BONUS
            t.contains("REFERRAL")                            -> TransactionType.REFERRAL
            t.contains("REFUND")                              -> TransactionType.REFUND
            t.contains("EXPIRY")                              -> TransactionType.EXPIRY
            else                                              -> TransactionType.ADJUSTMENT
        }
    }

    /**
     * Matching ignores case. "success" and "completed" both become COMPLETED, while null or any
     * unlisted value, such as "queued", falls to PENDING.
     */
    private fun mapStatus(status: String?): TransactionStatus = when (status?.uppercase()) {
        "COMPLETED", "SUCCESS" -> TransactionStatus.COMPLETED
        "FAILED" -> TransactionStatus.FAILED
        "CANCELLED" -> TransactionStatus.CANCELLED
        "PROCESSING" -> TransactionStatus.PROCESSING
        else -> TransactionStatus.PENDING
    }

    /** Parse ISO 8601 string to epoch milliseconds. Returns current time on failure. */
    private fun parseIso8601(iso: String?): Long {
        // A null, blank or unparseable timestamp takes the time of mapping, so one bad value does
        // not turn the whole transaction list into Result.Error.
        if (iso.isNullOrBlank()) return System.currentTimeMillis()
        return try {
            Instant.parse(iso).toEpochMilli()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }
}
