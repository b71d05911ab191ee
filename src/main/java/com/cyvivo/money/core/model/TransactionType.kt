/*
 * Eleven kinds a Transaction's type can be; entries carry no string values.
 */
package com.cyvivo.money.core.model

enum class TransactionType {
    SUBSCRIPTION_GRANT,
    SUBSCRIPTION_PURCHASE,
    MATCH_ENTRY,
    MATCH_REFUND,
    MATCH_WIN,
    SPIN_REWARD,
    BONUS,
    REFERRAL,
    REFUND,
    EXPIRY,
    ADJUSTMENT
}
