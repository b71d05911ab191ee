package com.cyvivo.money.feature.account

/** Passes the asset path of the chosen avatar number to the selection callback. */
internal class AvatarSelected(
    private val onAvatarSelected: (String) -> Unit,
    private val avatarNum: Int,
) : () -> Unit {
    /**
     * avatarNum 3 gives "/user/user3.png"; the number is not range-checked.
     */
    override fun invoke() {
        onAvatarSelected("/user/user$avatarNum.png")
    }
}
