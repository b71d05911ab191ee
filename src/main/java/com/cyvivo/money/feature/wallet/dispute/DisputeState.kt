/*
 * Dispute form input plus submission status; a non-null case number signals a successful submit.
 */
package com.cyvivo.money.feature.wallet.dispute

data class DisputeState(
    val category: String = "payment",
    val subject: String = "",
    val description: String = "",
    val submitting: Boolean = false,
    val submittedCaseNumber: String? = null,
    val error: String? = null,
)
