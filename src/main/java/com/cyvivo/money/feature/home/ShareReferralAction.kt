/*
 * Builds an action that shares the referral code's link using the given context.
 */
package com.cyvivo.money.feature.home

import android.content.Context

internal fun ShareReferralAction(referralCode: String, context: Context): () -> Unit = { referralCode.shareReferralLink(context) }
