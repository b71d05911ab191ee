/*
 * Fixed table of entry-fee tiers, each pairing a fee with a display name and an icon resource
 * name, looked up by exact fee.
 */
package com.cyvivo.money.feature.matchsearch

data class TierInfo(
    val fee: Double,
    val name: String,
    val iconRes: String
) {
    companion object {
        val TIERS = listOf(
            TierInfo(0.0, "Free Play", "tier_free"),
            TierInfo(5.0, "Starter Arena", "tier_starter"),
            TierInfo(10.0, "Bronze Clash", "tier_bronze"),
            TierInfo(20.0, "Silver Showdown", "tier_silver"),
            TierInfo(50.0, "Gold Rush", "tier_gold"),
            TierInfo(100.0, "Platinum League", "tier_platinum"),
            TierInfo(200.0, "Diamond Championship", "tier_diamond"),
            TierInfo(500.0, "Elite Royale", "tier_elite")
        )

        /**
         * Exact Double equality, so 10.0 finds Bronze Clash but 10.5 or any unlisted fee returns
         * null.
         */
        fun forFee(fee: Double): TierInfo? = TIERS.firstOrNull { it.fee == fee }
    }
}
