/*
 * Composable content that lists a subscription plan's benefits in a padded column. When the plan
 * has benefits, the lines fill in its numeric fields; otherwise three generic lines are shown.
 */
package com.cyvivo.money.feature.wallet.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvivo.money.core.network.api.SubscriptionPlanDto

internal class PlanBenefitsContent(
    private val plan: SubscriptionPlanDto?,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The caller's ColumnScope is unused, and this nested Column supplies its own 16dp padding
        // and top arrangement.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            ) {
            Text("What you get", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(12.dp))
            // A null plan and a plan with null benefits both fall through to the generic list.
            val benefits = plan?.benefits
            if (benefits != null) {
                Benefit("Unlimited premium Ludo rooms")
                // Values are inserted as they are, so a tournamentEntriesPerWeek of 3 gives "3
                // tournament entries / week".
                Benefit("${benefits.tournamentEntriesPerWeek} tournament entries / week")
                // For example, coinsOnGrant 500 and pointsOnGrant 50 give "500 coins + 50 reward
                // points on activation".
                Benefit("${benefits.coinsOnGrant} coins + ${benefits.pointsOnGrant} reward points on activation")
                Benefit("${benefits.dailyFreeSpins} free daily spin + ${benefits.bonusSpinsOnGrant} bonus spins")
                Benefit("Priority matchmaking")
                Benefit("Leaderboard access")
            } else {
                // Generic list when the plan carries no benefit details
                Benefit("Unlimited premium Ludo rooms")
                Benefit("Tournament entries + daily spins")
                Benefit("Loyalty rewards and vouchers")
            }
        }
    }
}
