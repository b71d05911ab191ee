/*
 * Five states a Transaction's status can hold, with no attached values.
 */
package com.cyvivo.money.core.model

enum class TransactionStatus {
    COMPLETED,
    PENDING,
    PROCESSING,
    FAILED,
    CANCELLED
}
