package com.cyvivo.money.feature.auth

import com.cyvivo.money.core.ui.theme.darkBorderSecondary
import com.cyvivo.money.core.ui.theme.gradientGoldEnd
import com.cyvivo.money.core.ui.theme.gradientGoldStart

/** The sign-in screens' names for the theme's gold gradient and card border. */
internal val GoldPrimary = gradientGoldStart
internal val GoldDark = gradientGoldEnd
internal val CardBorder = darkBorderSecondary
