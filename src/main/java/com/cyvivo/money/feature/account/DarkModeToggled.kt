package com.cyvivo.money.feature.account

/** Toggles dark mode in response to the dark-mode switch. */
internal class DarkModeToggled(private val viewModel: AccountViewModel) :
    (Boolean) -> Unit {
    /**
     * The requested value is not used; the ViewModel flips its own state instead.
     */
    override fun invoke(enabled: Boolean) {
        viewModel.toggleDarkMode()
    }
}
