/*
 * Two rewards events that carry a message: an error or a successful claim.
 */
package com.cyvivo.money.feature.account

public sealed class RewardsSideEffect {

    data class ShowError(val message: String) : RewardsSideEffect() {
    }

    data class ClaimSuccess(val message: String) : RewardsSideEffect() {
    }
}
