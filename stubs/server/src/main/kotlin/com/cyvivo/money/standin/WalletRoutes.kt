package com.cyvivo.money.standin

/*
 * Part of the stand-in server (see StandInServer.kt): api/payment/transactions - the signed-in
 * user's balances and match summary, and their transactions, newest first.
 */

internal fun StandInServer.registerWallet() {
    routes.get("api/payment/transactions/summary") { call ->
        val wallet = call.user.wallet
        reply(mapOf(
            "success" to true,
            "summary" to mapOf(
                "totalMatchesPlayed" to wallet.matchesPlayed, "totalMatchesWon" to wallet.matchesWon,
                "coinsSpent" to wallet.coinsSpent, "pointsEarned" to wallet.pointsEarned,
            ),
            "currentBalance" to mapOf(
                "coinsBalance" to wallet.coins, "bonusCoinsBalance" to wallet.bonusCoins, "rewardPoints" to wallet.rewardPoints,
                "bonusSpinsBalance" to wallet.bonusSpins, "hasActiveSubscription" to wallet.hasActiveSubscription,
            ),
        ))
    }

    // page/limit paginate; type matches CREDIT/DEBIT or the category; startDate/endDate are ISO dates or instants.
    routes.get("api/payment/transactions") { call ->
        val type = call.query("type")
        val startDate = call.query("startDate")
        val endDate = call.query("endDate")
        val matching = call.user.wallet.transactions.asReversed().filter { t ->
            (type == null || type.equals(t.category, true) || type.equals(if (t.amount < 0) "DEBIT" else "CREDIT", true)) &&
                (startDate == null || t.createdAt >= startDate) &&
                (endDate == null || t.createdAt.take(endDate.length) <= endDate)
        }
        val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val offset = ((call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * limit
        val page = matching.drop(offset).take(limit).map { t ->
            mapOf(
                "id" to t.id, "type" to if (t.amount < 0) "DEBIT" else "CREDIT", "category" to t.category,
                "amount" to t.amount, "balanceAfter" to t.balanceAfter, "description" to t.description,
                "status" to "COMPLETED", "createdAt" to t.createdAt,
            )
        }
        reply(mapOf(
            "success" to true, "transactions" to page, "total" to matching.size, "limit" to limit, "offset" to offset,
            "currency" to call.store.settings.currency, "currencySymbol" to call.store.settings.currencySymbol,
        ))
    }
}
